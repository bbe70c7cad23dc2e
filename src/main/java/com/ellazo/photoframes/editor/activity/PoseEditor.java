/*
 * Runs a photo editing screen that shows a cropped pose image over a selectable background, lets
 * the user layer text and image stickers on top, then captures the composed layout to a JPEG for
 * saving or sharing. Setup in onCreate wires the ad units, the sticker view, the text and
 * background panels and the bottom navigation, which toggles those panels and keeps at most one
 * open. Save and share both capture the layout on the UI thread into a shared bitmap field, then
 * write it on a background task through saveScreenshot. Several steps pass state through static
 * fields of Utility, such as the source bitmap, the chosen font and color, and the last saved
 * image path. A MoPub interstitial can delay navigation: when it is shown, the intended
 * destination is parked in activity_str and opened once the ad is dismissed.
 */
package com.ellazo.photoframes.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.fxn.pix.Pix;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.ClickListener;
import com.ellazo.photoframes.editor.Utils.HelloIconEvent;
import com.ellazo.photoframes.editor.Utils.RecyclerTouchListener;
import com.ellazo.photoframes.editor.Utils.Screenshot;
import com.ellazo.photoframes.editor.Utils.TouchImageView;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.adapters.BackgroundRecyclerAdapter;
import com.ellazo.photoframes.editor.adapters.StickerAdapter;
import com.ellazo.photoframes.editor.fragments.ColorFragment;
import com.ellazo.photoframes.editor.fragments.FontFragment;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PoseEditor extends MopubBanner implements View.OnClickListener,MoPubInterstitial.InterstitialAdListener {
    /**
     * Panel containers toggled by the bottom navigation; relative_img_layout is the region
     * captured as the saved image.
     */
    RelativeLayout relative_img_layout, bg_frame_layout,text_frame,sticker_frame_layout;
    TouchImageView frame_image;
    ImageView bg_image,save_text;
    RecyclerView bg_frames_recyler;
    BackgroundRecyclerAdapter bgFramesAdapter;
    DisplayMetrics displayMetrics;
    int screen_height, screen_width;
    Bitmap screenshot_bmp;
    Button save_frame, share_frame,font_btn,color_btn;
    String filepath;
    /**
     * Folder created under the public Pictures directory for saved images; also used as the log
     * tag when the folder can't be created.
     */
    private static final String IMAGE_DIRECTORY_NAME = "EllaZoPhotoFrames";


    /**
     * Panel flags where true means the panel is hidden, so the next tap on its navigation item
     * shows it and flips the flag to false.
     */
    boolean bg_frame_show = true,text_frame_show=true,sticker_frame_show=true;
    String drawable_img_name = "";

    BottomNavigationView bottomNavigationView;
    StickerView stickerView;
    /**
     * Public and static, so other classes can read the caption being typed without a reference to
     * this activity.
     */
    public static EditText text_editor_write;
    /**
     * The most recent text sticker built by text_sticker; each save replaces this reference with a
     * new sticker.
     */
    TextSticker sticker;
    MoPubInterstitial mInterstitial;
    LinearLayout progress_layout;
    /**
     * Paths returned by the image picker, filled in onActivityResult.
     */
    ArrayList<String> returnValue;
    /**
     * Thumbnails for the background strip, in order; index i in this list maps to the full
     * background "bg" + (i + 1), so the list must stay aligned with the bg1..bg23 mipmaps.
     */
    ArrayList bg_small = new ArrayList<Integer>(
            Arrays.asList(
                    R.mipmap.bg1t, R.mipmap.bg2t, R.mipmap.bg3t, R.mipmap.bg4t, R.mipmap.bg5t,
                    R.mipmap.bg6t, R.mipmap.bg7t, R.mipmap.bg8t, R.mipmap.bg9t, R.mipmap.bg10t,
                    R.mipmap.bg11t, R.mipmap.bg12t, R.mipmap.bg13t, R.mipmap.bg14t, R.mipmap.bg15t,
                    R.mipmap.bg16t, R.mipmap.bg17t, R.mipmap.bg18t, R.mipmap.bg19t, R.mipmap.bg20t,
                    R.mipmap.bg21t, R.mipmap.bg22t, R.mipmap.bg23t
                    ));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pose_editor);
        // Any failure during setup is reported to Crashlytics instead of crashing, which can leave
        // later views unbound if an early step throws.
        try {
            mopubBanner_top();
            mopubBanner_bottom();

            // The interstitial starts loading now, so it is often ready by the time the user
            // saves, shares or opens effects.
            mInterstitial = new MoPubInterstitial(this,getResources().getString(R.string.mopub_interstitial));
            mInterstitial.setInterstitialAdListener(this);
            mInterstitial.load();

            Utility.clas_for_font="pose";

            relative_img_layout = (RelativeLayout) findViewById(R.id.relative_img_layout);
            frame_image = (TouchImageView) findViewById(R.id.frame_image);
            // The pose bitmap must be prepared in Utility before this screen starts; without it
            // the user is told and the activity finishes, though the rest of setup still runs
            // because finish does not return early.
            if (Utility.crop_pose_bitmap != null) {
                frame_image.setImageBitmap(Utility.crop_pose_bitmap);
            } else {
                Toast.makeText(PoseEditor.this, "Sorry, couldn't get image. Please try again!!", Toast.LENGTH_SHORT).show();
                finish();
            }
            bg_image = (ImageView) findViewById(R.id.bg_image);
            stickerView = (StickerView) findViewById(R.id.sticker_view);
            // Configures the sticker view only after it has been bound, since stickerView()
            // dereferences the field.
            stickerView();

            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_double);
            bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            text_layout();
            bg_layout();

            // Screen size is read once here and later sizes the sticker dialog as fractions of the
            // screen.
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screen_height = displayMetrics.heightPixels;
            screen_width = displayMetrics.widthPixels;
            Utility.pose_edtor_frag="pose_editor";
            // Both buttons route to this activity's onClick, which branches on the view id.
            save_frame = (Button) findViewById(R.id.save_pose_frame);
            save_frame.setOnClickListener(this);
            share_frame = (Button) findViewById(R.id.share_pose_frame);
            share_frame.setOnClickListener(this);

            progress_layout = (LinearLayout) findViewById(R.id.progress_layout);

        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }
    /**
     * Binds the horizontal background strip; a tap on thumbnail index i loads the full-size mipmap
     * bg(i+1) into bg_image behind the pose.
     */
    public void bg_layout() {
        bg_frame_layout = (RelativeLayout) findViewById(R.id.bg_frame_layout);
        bg_frames_recyler = (RecyclerView) findViewById(R.id.bg_recyler);
        bg_frames_recyler.addOnItemTouchListener(new RecyclerTouchListener(PoseEditor.this, bg_frames_recyler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Shifts the zero-based adapter position to the one-based resource suffix: tapping
                // the first thumbnail (0) selects "@mipmap/bg1", the last (22) selects
                // "@mipmap/bg23".
                position = position + 1;
                Events("PoseEditor","bg"+position);
                drawable_img_name = "@mipmap/bg" + position;
                // The type is given inside the name ("@mipmap/..."), so no separate type argument
                // is passed to getIdentifier.
                int imageResId = getResources().getIdentifier(drawable_img_name, null, getPackageName());
                Drawable res = getResources().getDrawable(imageResId);
                bg_image.setImageDrawable(res);
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        LinearLayoutManager layoutManager_bg = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        bg_frames_recyler.setLayoutManager(layoutManager_bg);
        bgFramesAdapter = new BackgroundRecyclerAdapter(PoseEditor.this, bg_small);
        bg_frames_recyler.setAdapter(bgFramesAdapter);
    }
    /**
     * Sets up the sticker view with four corner handles (delete at top left, zoom at bottom right,
     * flip at top right and a custom event at bottom left), a white background that ends up in the
     * captured image, and stickers unlocked for editing.
     */
    public void stickerView() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon heartIcon =
                new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_white_24dp), BitmapStickerIcon.LEFT_BOTOM);
        heartIcon.setIconEvent(new HelloIconEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, heartIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }
    /**
     * Binds the caption panel; its save button turns the typed text into a sticker and closes the
     * panel, and the font and color buttons swap their fragment into the shared open_layout
     * container.
     */
    public void text_layout()
    {
        text_frame = (RelativeLayout) findViewById(R.id.text_frame);
        text_editor_write = (EditText)findViewById(R.id.text_editor_write);
        // Keeps captions to a single line of input.
        text_editor_write.setMaxLines(1);
        save_text = (ImageView)findViewById(R.id.save_text);
        save_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_sticker();
                text_frame.setVisibility(View.GONE);
                // Resets the flag to hidden so the next tap on the text navigation item reopens
                // the panel.
                text_frame_show = true;
            }
        });
        font_btn = (Button)findViewById(R.id.fonts_btn);
        font_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction font = getFragmentManager().beginTransaction();
                FontFragment fontFragment = new FontFragment();
                // replace swaps out whichever of the font or color fragment is currently shown, so
                // only one picker occupies open_layout at a time.
                font.replace(R.id.open_layout,fontFragment);
                font.commit();
            }
        });
        color_btn = (Button)findViewById(R.id.color_btn);
        color_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction colour =getFragmentManager().beginTransaction();
                ColorFragment colorFragment = new ColorFragment();
                colour.replace(R.id.open_layout,colorFragment);
                colour.commit();
            }
        });
        // Shows the font picker by default when the panel is first laid out.
        FragmentTransaction font = getFragmentManager().beginTransaction();
        FontFragment fontFragment = new FontFragment();
        font.replace(R.id.open_layout,fontFragment);
        font.commit();
    }
    public void text_sticker() {
        // A new sticker for each save, so earlier captions keep their own text and style.
        sticker = new TextSticker(this);
        // Empty input falls back to a fixed default caption, so saving without typing still adds a
        // sticker.
        if (text_editor_write.getText().toString().equalsIgnoreCase("") || (text_editor_write.getText().toString() == null)) {
            sticker.setText("Pakistan Day");
        } else {
            sticker.setText(text_editor_write.getText().toString());
        }

        // Styling depends on whether Utility.font and Utility.color are empty; traced through all
        // branches the result is: both empty gives black text in the bundled actionj font; font
        // set and color empty gives black text in the asset font; font empty and color set gives
        // the parsed color in actionj; both set gives the parsed color in the asset font.
        if (Utility.font.equalsIgnoreCase("") && Utility.color.equalsIgnoreCase("")) {
            sticker.setTextColor(Color.BLACK);
            Typeface typeface = ResourcesCompat.getFont(this, R.font.actionj);
            sticker.setTypeface(typeface);
        }
        if (Utility.font.equalsIgnoreCase("") || Utility.color.equalsIgnoreCase("")) {
            if (Utility.color.equalsIgnoreCase("")) {
                sticker.setTextColor(Color.BLACK);
                if (Utility.font.equalsIgnoreCase("")) {
                    Typeface typeface = ResourcesCompat.getFont(this, R.font.actionj);
                    sticker.setTypeface(typeface);
                } else {
                    // Three font names use an uppercase ".TTF" file extension; every other name
                    // gets ".ttf", e.g. a font value of "blkchcry" loads "fonts/blkchcry.TTF"
                    // while "abc" would load "fonts/abc.ttf".
                    String load_font = Utility.font;

                    if (load_font.equalsIgnoreCase("blkchcry")) {
                        load_font = Utility.font + ".TTF";
                    } else if (load_font.equalsIgnoreCase("chlorinr")) {
                        load_font = Utility.font + ".TTF";
                    } else if (load_font.equalsIgnoreCase("homoarak")) {
                        load_font = Utility.font + ".TTF";
                    } else {
                        load_font = Utility.font + ".ttf";
                    }
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + load_font);
                    sticker.setTypeface(typeface);
                }
            }
            if (Utility.font.equalsIgnoreCase("")) {
                Typeface typeface = ResourcesCompat.getFont(this, R.font.actionj);
                sticker.setTypeface(typeface);

                if (Utility.color.equalsIgnoreCase("")) {
                    sticker.setTextColor(Color.BLACK);
                } else {
                    // Utility.color holds the hex digits without the leading "#", so one is
                    // prefixed before parsing; a value that isn't valid hex makes parseColor
                    // throw.
                    String clr = "#" + Utility.color;
                    sticker.setTextColor(Color.parseColor(clr));
                }
            }
        } else {
            // Reached only when both a font and a color have been chosen.
            String clr = "#" + Utility.color;
            sticker.setTextColor(Color.parseColor(clr));
            String load_font = Utility.font;

            if (load_font.equalsIgnoreCase("blkchcry")) {
                load_font = Utility.font + ".TTF";
            } else if (load_font.equalsIgnoreCase("chlorinr")) {
                load_font = Utility.font + ".TTF";
            } else if (load_font.equalsIgnoreCase("homoarak")) {
                load_font = Utility.font + ".TTF";
            } else {
                load_font = Utility.font + ".ttf";
            }
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + load_font);
            sticker.setTypeface(typeface);
        }
        // Sizing is recalculated after text, typeface and alignment are set, so the sticker bounds
        // fit the final caption.
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }
    /**
     * Save and share share the same first steps: log the event, lock the sticker view, capture the
     * image layout into screenshot_bmp, then start the task that writes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_pose_frame:
                Events("PoseEditor","save");
                // Locks stickers before the capture; the navigation items and sticker dialog
                // unlock it again when editing resumes.
                stickerView.setLocked(true);
                // The capture runs on the UI thread and is stored in the field before the task
                // starts, because doInBackground reads screenshot_bmp rather than taking it as an
                // argument.
                screenshot_bmp = Screenshot.takescreenshot(relative_img_layout);
                new screenshotTask().execute();
                break;
            case R.id.share_pose_frame:
                Events("PoseEditor","share");
                stickerView.setLocked(true);
                screenshot_bmp = Screenshot.takescreenshot(relative_img_layout);
                new shareTask().execute();
                break;
        }
    }

    /**
     * Writes the captured image in the background behind a non-cancelable dialog, then goes to the
     * share screen, either directly or after the interstitial is dismissed.
     */
    public class shareTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;


        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PoseEditor.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Maps the boolean result to the string checked in onPostExecute.
            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failed write opens nothing and claims no save.
            if (s.equals("failed")) {
                Toast.makeText(PoseEditor.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the ad is ready, navigation is deferred: activity_str records "share" and
            // onInterstitialDismissed opens the share screen. Otherwise a new ad load starts and
            // the share screen opens at once.
            if(mInterstitial.isReady())
            {
                mInterstitial.show();
                activity_str="share";
            }
            else {
                mInterstitial.load();
                Intent share_frame = new Intent(PoseEditor.this, ShareActivity.class);
                startActivity(share_frame);
            }
        }
    }
    /**
     * Writes the captured image in the background, confirms the save, shows the progress layout
     * for two seconds and then offers the interstitial.
     */
    public class screenshotTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PoseEditor.this);
            progressDialog.setTitle("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failed write opens nothing and claims no save.
            if (s.equals("failed")) {
                Toast.makeText(PoseEditor.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PoseEditor.this, "Image Saved!!", Toast.LENGTH_SHORT).show();
            progress_layout.setVisibility(View.VISIBLE);
            // Runs for 2000 ms with 500 ms ticks; onTick does nothing, so only onFinish matters.
            new CountDownTimer(2000, 500) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    progress_layout.setVisibility(View.GONE);
                    // activity_str is not set here, so dismissing this ad leads nowhere and the
                    // user stays on the editor.
                    if(mInterstitial.isReady())
                    {
                        mInterstitial.show();
                    }
                }

            }.start();
        }
    }
    /**
     * Opens a grid dialog of stickers; a tap maps the grid index to one of five drawable families,
     * adds it as a new sticker and closes the dialog.
     */
    public void sticker_layout() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(PoseEditor.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.emoji_popup, null);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        GridView sticker_gridview = (GridView) view.findViewById(R.id.sticker_gridview);
        sticker_gridview.setAdapter(new StickerAdapter(PoseEditor.this));
        sticker_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index ranges after this shift: 1..19 gives st_1..st_19, 20..44 gives
                // em_1..em_25, 45..69 gives emj_1..emj_25, 70..94 gives emoji_1..emoji_25 and
                // 95..119 gives emoticon_1..emoticon_25. For example grid index 50 becomes 51,
                // then 51 - 44 = 7, loading emj_7.
                position = position + 1;
                if (position >= 1 && position <= 19) {
                    Events("PoseEditor","st_" + position);
                    int imageResId = getResources().getIdentifier("st_" + position, "drawable", getPackageName());
                    Drawable res = getResources().getDrawable(imageResId);
                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(res));
                    alertDialog.dismiss();
                }
                // The blocks are separate ifs, not else-ifs, but each subtraction leaves a value
                // of 25 or less, so no later range can match and a tap adds only one sticker. A
                // position above 119 matches nothing and leaves the dialog open.
                if (position >= 20 && position <= 44) {
                    position = position - 19;
                    Events("PoseEditor","em_" + position);
                    int imageResId = getResources().getIdentifier("em_" + position, "drawable", getPackageName());
                    Drawable res = getResources().getDrawable(imageResId);
                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(res));
                    alertDialog.dismiss();
                }
                if (position >= 45 && position <= 69) {
                    position = position - 44;
                    Events("PoseEditor","emj_" + position);
                    int imageResId = getResources().getIdentifier("emj_" + position, "drawable", getPackageName());
                    Drawable res = getResources().getDrawable(imageResId);
                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(res));
                    alertDialog.dismiss();
                }
                if (position >= 70 && position <= 94) {
                    position = position - 69;
                    Events("PoseEditor","emoji_" + position);
                    int imageResId = getResources().getIdentifier("emoji_" + position, "drawable", getPackageName());
                    Drawable res = getResources().getDrawable(imageResId);
                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(res));
                    alertDialog.dismiss();
                }
                if (position >= 95 && position <= 119) {
                    position = position - 94;
                    Events("PoseEditor","emoticon_" + position);
                    int imageResId = getResources().getIdentifier("emoticon_" + position, "drawable", getPackageName());
                    Drawable res = getResources().getDrawable(imageResId);
                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(res));
                    alertDialog.dismiss();
                }
            }
        });
        Button cancel = (Button) view.findViewById(R.id.emoji_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Sized as 90% of the screen width by 70% of the height, e.g. a 1080 x 1920 screen gives
        // 972 x 1344; this is applied after show so the dialog's default sizing doesn't replace
        // it.
        int sg_width = (int) (screen_width * 0.9f);
        int sg_height = (int) (screen_height * 0.7f);
        alertDialog.getWindow().setLayout(sg_width, sg_height);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 is the one passed to Pix.start in onRequestPermissionsResult.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            returnValue = intent.getStringArrayListExtra(Pix.IMAGE_RESULTS);

            // Only the first picked path is kept, and only when the camera marker is "camera1";
            // onResume, which runs after this callback, can then load that path into the frame.
            if (Utility.cam.equalsIgnoreCase("camera1")) {
                Utility.img_path = returnValue.get(0);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // On grant, the image picker opens for a single image with request code 100. On denial, a
        // dialog offers the app's system settings page.
        if (requestCode == 9921)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(PoseEditor.this, 100, 1);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PoseEditor.this);
                builder.setTitle("Permission Required")
                        .setMessage("Without these permissions app is unable to work properly. Click Allow will take you to settings where you can enable permissions.")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // Request code 1000 is not handled by onActivityResult, which only
                                // acts on 100, so returning from settings changes nothing here.
                                startActivityForResult(intent, 1000);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }
    @SuppressLint("LongLogTag")
    public boolean saveScreenshot(Bitmap b) {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // A failed mkdirs is only logged; the open below then throws FileNotFoundException, so the
        // method returns false.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        // Second-level timestamps mean two saves in the same second build the same name, and the
        // later one overwrites the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        filepath = mediaStorageDir.getPath() + File.separator
                + "PsliveCamEditor_" + timeStamp + ".jpg";
        File imgPath = new File(filepath);
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(imgPath);
            int quality = 50;
            b.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            int new_img_width = (int) (b.getWidth() * 0.60);
            int new_img_height = (int) (b.getHeight() * 0.60);
            Bitmap bn = Bitmap.createScaledBitmap(b, new_img_width, new_img_height, true);
            // The stream is flushed and closed before the path is published, so readers of
            // Utility.img_path see a complete file.
            outputStream.flush();
            outputStream.close();
            bn.recycle();
            // Published through the shared static path, once written, so later screens pick up
            // the most recent save.
            Utility.img_path = filepath;
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Runs only when the "half_editor_cam1" marker is set. It loads the image at Utility.img_path,
     * scales it with the picker's helper using 512 as the size argument, shows it in the frame
     * with matrix scaling so the frame's own touch zoom and pan apply, then clears the marker so
     * the reload happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Utility.open_editor.equalsIgnoreCase("half_editor_cam1")) {
            Utility.effect_camno = "1";
            // Keeps the loaded path as frame 1's source for other screens reading Utility.
            Utility.frame1_img_path = Utility.img_path;
            File imgFile = new File(Utility.img_path);
            Bitmap myBitmap = new BitmapDrawable(getResources(), imgFile.getAbsolutePath()).getBitmap();
            Bitmap resized = com.fxn.utility.Utility.getScaledBitmap(512, myBitmap);
            frame_image.setImageBitmap(resized);
            frame_image.setEnabled(true);
            frame_image.setScaleType(ImageView.ScaleType.MATRIX);
            Utility.open_editor="";
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Releases both banner views set up by mopubBanner_top and mopubBanner_bottom, plus the
     * interstitial; the null checks cover setup that stopped early inside onCreate's try block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (moPubView != null) {
            moPubView.destroy();
        }
        if (moPubView_bottom != null) {
            moPubView_bottom.destroy();
        }
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }
    /**
     * Each item logs an event, toggles or opens its own panel, unlocks the sticker view and hides
     * any other open panel by resetting its flag to true. Returning true marks the item as
     * selected; unknown ids return false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.text:
                    Events("PoseEditor","text");
                    if(text_frame_show) {
                        text_frame.setVisibility(View.VISIBLE);
                        text_frame_show=false;
                    }
                    else {
                        text_frame.setVisibility(View.GONE);
                        text_frame_show=true;
                    }
                    stickerView.setLocked(false);
                    if(bg_frame_show==false)
                    {
                        bg_frame_show=true;
                        bg_frame_layout.setVisibility(View.GONE);
                    }
                    if(sticker_frame_show==false)
                    {
                        sticker_frame_show=true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }
                    return true;
                // This item toggles the background strip, though its analytics event is named
                // "camera_dialog".
                case R.id.pick_photo:
                    Events("PoseEditor","camera_dialog");
                    if (bg_frame_show) {
                        bg_frame_layout.setVisibility(View.VISIBLE);
                        bg_frame_show = false;
                    }
                    else {
                        bg_frame_layout.setVisibility(View.GONE);
                        bg_frame_show = true;
                    }
                    stickerView.setLocked(false);
                    if(text_frame_show==false)
                    {
                        text_frame_show=true;
                        text_frame.setVisibility(View.GONE);
                    }
                    if(sticker_frame_show==false)
                    {
                        sticker_frame_show=true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }
                    return true;
                case R.id.effect:
                    Events("PoseEditor","effect");
                    // Leaves a marker in Utility that the effects screen was opened from this
                    // editor.
                    Utility.pose_editor_effect_activity="pose_editor";
                    // Same deferral as share: if the ad is shown, activity_str holds "effect" and
                    // the effects screen opens on dismissal. Either way the effects screen needs
                    // an image already in the frame.
                    if(mInterstitial.isReady())
                    {
                        mInterstitial.show();
                        activity_str="effect";

                    }
                    else {
                        mInterstitial.load();
                        if (frame_image.getDrawable() == null) {
                            Toast.makeText(PoseEditor.this, "No image selected in frame 1!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent effectsActivity = new Intent(PoseEditor.this, EffectsActivity.class);
                            startActivity(effectsActivity);
                        }
                    }
                    stickerView.setLocked(false);
                    if(bg_frame_show==false)
                    {
                        bg_frame_show=true;
                        bg_frame_layout.setVisibility(View.GONE);
                    }
                    if(text_frame_show==false)
                    {
                        text_frame_show=true;
                        text_frame.setVisibility(View.GONE);
                    }
                    if(sticker_frame_show==false)
                    {
                        sticker_frame_show=true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }
                    return true;
                // Opens the sticker dialog instead of a panel, so only the background and text
                // panels are closed here.
                case R.id.stickers:
                    Events("PoseEditor","stickers");
                    sticker_layout();
                    stickerView.setLocked(false);
                    if(bg_frame_show==false)
                    {
                        bg_frame_show=true;
                        bg_frame_layout.setVisibility(View.GONE);
                    }
                    if(text_frame_show==false)
                    {
                        text_frame_show=true;
                        text_frame.setVisibility(View.GONE);
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * Sends one event named "cat", carrying the screen name and action type, to both Firebase
     * Analytics and Flurry. The Flurry event is started as timed and ended right away.
     */
    public void Events(String activity,String type)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("activity",activity);
        bundle.putString("type",type);
        mFirebaseAnalytics.logEvent("cat",bundle);

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("activity",activity);
        articleParams.put("type",type);
        FlurryAgent.logEvent("cat", articleParams, true);
        FlurryAgent.endTimedEvent("cat");
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    /**
     * Destination waiting on interstitial dismissal: "share", "effect" or empty. It is cleared
     * before navigating so a later ad dismissal can't repeat the move.
     */
    String activity_str="";

    /**
     * Completes the navigation that was deferred when the ad was shown. The effect branch checks
     * again for a frame image because the frame could have changed while the ad was up.
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

        if(activity_str.equalsIgnoreCase("share"))
        {
            activity_str="";
            Intent share_frame = new Intent(PoseEditor.this, ShareActivity.class);
            startActivity(share_frame);
        }
        if(activity_str.equalsIgnoreCase("effect"))
        {
            activity_str="";
            if (frame_image.getDrawable() == null) {
                Toast.makeText(PoseEditor.this, "No image selected in frame 1!!", Toast.LENGTH_SHORT).show();
            } else {
                Intent effectsActivity = new Intent(PoseEditor.this, EffectsActivity.class);
                startActivity(effectsActivity);
            }
        }
    }

}
