/*
 * Runs a single-photo frame editor: a frame bitmap is drawn over a user photo in a zoomable image
 * view, with an overlay image whose opacity follows a seek bar, and a sticker layer for picture
 * and text stickers. The bottom navigation bar picks a photo through the Pix picker, toggles the
 * text panel, opens the sticker dialogs or hands off to the effects screen, and the top bar
 * toggles the overlay panel or starts the "more" flow. Save, share and more each lock the
 * stickers, capture relative_img_layout as a bitmap on the UI thread, then write it as a JPEG in
 * an AsyncTask and go on only if the write succeeds. A MoPub interstitial sits in front of several
 * flows: when it is ready it is shown, and activity_str records which screen to open once it is
 * dismissed. State passes to other screens through static fields of Utility, mainly img_path and
 * open_editor.
 */
package com.ellazo.photoframes.editor.activity;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.provider.Settings;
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
import android.widget.SeekBar;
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
import com.ellazo.photoframes.editor.adapters.OverlayRecyclerAdapter;
import com.ellazo.photoframes.editor.adapters.PakStickerAdapter;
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

/**
 * The editor activity. It extends MopubBanner, which supplies mopubBanner_top(), and it listens to
 * its own interstitial so that it can move to the next screen only after the ad closes.
 */
public class PhotoFramesEditor extends MopubBanner implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener {

    RelativeLayout sticker_frame_layout, overlay_frame_layout, relative_img_layout, text_frame;
    /**
     * save_text is the tick icon that turns the typed text into a sticker; overlay_image holds the
     * overlay whose alpha the seek bar sets.
     */
    ImageView frame_image, save_text, overlay_image;
    /**
     * Holds the user's photo. The save, share, more and effect flows check its drawable for null
     * to tell whether a photo has been picked.
     */
    TouchImageView touchImgView_one;
    Button save_frame, share_frame;
    SeekBar overlay_seekBar;
    Bitmap frame_bitmap;
    BottomNavigationView bottomNavigationView, topNavigationView;
    private static final String IMAGE_DIRECTORY_NAME = "EllaZoPhotoFrames";
    /**
     * Captured on the UI thread in onClick or the "more" handler, then read by the background task
     * that writes it, so each capture must come before its task's execute().
     */
    Bitmap screenshot_bmp;
    DisplayMetrics displayMetrics;
    int screen_height, screen_width;
    /**
     * Path of the last JPEG written by saveScreenshot, in the form
     * .../PhotoEdit_<yyyyMMdd_HHmmss>.jpg.
     */
    String filepath;
    /**
     * Paths returned by the Pix picker; only the first entry is used.
     */
    ArrayList<String> returnValue;
    /**
     * Resource id of the frame, resolved by name at runtime rather than taken from a constant in
     * R.
     */
    int imageResource;
    Button font_btn, color_btn;
    LinearLayout progress_layout;

    StickerView stickerView;
    TextSticker sticker;
    RecyclerView overlay_recycle;
    MoPubInterstitial mInterstitial;
    /**
     * Static, so it points at the text field of the most recently created instance of this
     * activity.
     */
    public static EditText text_editor_write;
    /**
     * Each *_show flag is true while its panel is hidden. Selecting the matching menu item shows
     * the panel and sets the flag to false, and every other item hides it again and resets the
     * flag to true.
     */
    boolean text_frame_show = true;
    boolean sticker_frame_show = true;
    boolean overlay_frame_show = true;
    /**
     * Thumbnails for the overlay strip, 19 of them. Strip position p maps to the full-size
     * drawable overlay_(p+1); for example position 0 gives overlay_1.
     */
    ArrayList overlay_small = new ArrayList<>(Arrays.asList(
            R.drawable.overlay_1t, R.drawable.overlay_2t, R.drawable.overlay_3t, R.drawable.overlay_4t, R.drawable.overlay_5t,
            R.drawable.overlay_6t, R.drawable.overlay_7t, R.drawable.overlay_8t, R.drawable.overlay_9t, R.drawable.overlay_10t,
            R.drawable.overlay_11t, R.drawable.overlay_12t, R.drawable.overlay_13t, R.drawable.overlay_14t, R.drawable.overlay_15t,
            R.drawable.overlay_16t, R.drawable.overlay_17t, R.drawable.overlay_18t, R.drawable.overlay_19t));

    /**
     * click records the action under way ("save", "share" or "more") and each task clears it when
     * it finishes. activity_str names the screen to open in onInterstitialDismissed and stays
     * empty when no ad is pending.
     */
    String click = "", activity_str = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frames_editor);

        // All setup runs in one try block. If any step throws, the exception is reported to
        // Crashlytics and the remaining steps are skipped, so the views they would have bound stay
        // null.
        try {
            mopubBanner_top();

            // The interstitial starts loading now so that it may be ready by the time a save,
            // share, more or effect action checks isReady().
            mInterstitial = new MoPubInterstitial(PhotoFramesEditor.this, getResources().getString(R.string.mopub_interstitial));
            mInterstitial.setInterstitialAdListener(this);
            mInterstitial.load();

            Utility.clas_for_font = "photo";

            frame_image = (ImageView) findViewById(R.id.frame_image);
            // Builds a resource reference from the shared frame number; for example photo_frame_no
            // 3 gives "@mipmap/frame3", which getIdentifier resolves to an id, and that id is
            // decoded into the frame bitmap.
            String photo_frameno = "@mipmap/frame" + Utility.photo_frame_no;
            imageResource = getResources().getIdentifier(photo_frameno, null, getPackageName());
            frame_bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
            frame_image.setImageBitmap(frame_bitmap);

            Utility.photo_editor = 0;

            relative_img_layout = (RelativeLayout) findViewById(R.id.relative_img_layout);

            touchImgView_one = (TouchImageView) findViewById(R.id.touchImg_one);

            overlay_image = (ImageView) findViewById(R.id.overlay_image);
            overlay_seekBar = (SeekBar) findViewById(R.id.overlay_seekBar);
            overlay_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // overlay opacity follows the seek bar, doubled
                    overlay_image.setImageAlpha(i * 2);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            stickerView = (StickerView) findViewById(R.id.sticker_view);

            // Must run after stickerView is bound just above, because it configures that view's
            // icons and flags.
            stickerView();

            topNavigationView = (BottomNavigationView) findViewById(R.id.top_navigation_double);
            topNavigationView.setOnNavigationItemSelectedListener(topNavigationItemSelectedListener);

            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_double);
            bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            overlay_layout();

            text_layout();

            // The screen size is kept for the sticker dialogs, which size themselves as fractions
            // of it.
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screen_height = displayMetrics.heightPixels;
            screen_width = displayMetrics.widthPixels;

            save_frame = (Button) findViewById(R.id.save_dual_frame);
            save_frame.setOnClickListener(this);

            share_frame = (Button) findViewById(R.id.share_dual_frame);
            share_frame.setOnClickListener(this);

            progress_layout = (LinearLayout) findViewById(R.id.progress_layout);

        } catch (Exception e) {

            Crashlytics.logException(e);
        }
    }

    public void stickerView() {

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(PhotoFramesEditor.this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(PhotoFramesEditor.this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(PhotoFramesEditor.this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon heartIcon = new BitmapStickerIcon(ContextCompat.getDrawable(PhotoFramesEditor.this, R.drawable.ic_favorite_white_24dp), BitmapStickerIcon.LEFT_BOTOM);
        heartIcon.setIconEvent(new HelloIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, heartIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

    }

    public void overlay_layout() {

        overlay_frame_layout = (RelativeLayout) findViewById(R.id.overlay_frame_layout);

        overlay_recycle = (RecyclerView) findViewById(R.id.overlay_recyler);
        overlay_recycle.addOnItemTouchListener(new RecyclerTouchListener(PhotoFramesEditor.this, overlay_recycle, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Strip positions start at 0 and overlay names start at 1, so position 4 loads
                // "@drawable/overlay_5". A null type is passed to getIdentifier because the type
                // is already part of the name.
                int pos = position + 1;
                String resname = "@drawable/overlay_" + pos;
                int imgres = getResources().getIdentifier(resname, null, getPackageName());
                Drawable over_image = getResources().getDrawable(imgres);
                overlay_image.setImageDrawable(over_image);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        LinearLayoutManager stamp_lm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        overlay_recycle.setLayoutManager(stamp_lm);
        OverlayRecyclerAdapter stamp_adp = new OverlayRecyclerAdapter(PhotoFramesEditor.this, overlay_small);
        overlay_recycle.setAdapter(stamp_adp);

    }

    public void text_layout() {

        text_frame = (RelativeLayout) findViewById(R.id.text_frame);

        text_editor_write = (EditText) findViewById(R.id.text_editor_write);
        text_editor_write.setMaxLines(1);

        save_text = (ImageView) findViewById(R.id.save_text);
        save_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_sticker();
                text_frame.setVisibility(View.GONE);
                // Hiding the panel here means the flag must be reset as well, or the next "text"
                // menu tap would hide the panel instead of showing it.
                text_frame_show = true;
            }
        });

        font_btn = (Button) findViewById(R.id.fonts_btn);
        font_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.open_layout, new FontFragment());
                transaction.commit();
            }
        });

        color_btn = (Button) findViewById(R.id.color_btn);
        color_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.open_layout, new ColorFragment());
                transaction.commit();
            }
        });

        // The font picker is the fragment shown by default when the panel first opens.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.open_layout, new FontFragment());
        transaction.commit();


    }

    /**
     * Applies the typed text, colour and font to a new text sticker and adds it to the
     * sticker view. Utility.font and Utility.color are empty strings when nothing has been picked,
     * and each falls back on its own: black text and the bundled actionj font.
     */
    public void text_sticker() {

        // A new sticker for each save, so earlier texts keep their own text and style.
        sticker = new TextSticker(PhotoFramesEditor.this);

        // An empty field gives a fixed fallback caption instead of an empty sticker.
        if (text_editor_write.getText().toString().equalsIgnoreCase("") || text_editor_write.getText().toString() == null) {

            sticker.setText("Pakistan Day");
        } else {
            sticker.setText(text_editor_write.getText().toString());
        }

        // Font and colour are each chosen on their own. Example: font "" and colour "FF0000" gives
        // the bundled actionj font in red; font "abc" and colour "" gives black text from
        // fonts/abc.ttf; both set gives both custom values.
        if (Utility.font.equalsIgnoreCase("") && Utility.color.equalsIgnoreCase("")) {

            sticker.setTextColor(Color.BLACK);
            sticker.setTypeface(ResourcesCompat.getFont(PhotoFramesEditor.this, R.font.actionj));
        }

        if (!Utility.font.equalsIgnoreCase("") && !Utility.color.equalsIgnoreCase("")) {

            // The stored colour has no leading '#', so "FF0000" becomes "#FF0000". A string that
            // is not a valid colour makes Color.parseColor throw.
            String color = "#" + Utility.color;
            sticker.setTextColor(Color.parseColor(color));

            String str = "";
            // Three font names map to asset files with an upper-case .TTF extension, compared
            // without regard to case; every other name gets a lower-case .ttf. For example
            // "blkchcry" loads fonts/blkchcry.TTF.
            if (Utility.font.equalsIgnoreCase("blkchcry")) {

                str = Utility.font + ".TTF";
            } else if (Utility.font.equalsIgnoreCase("chlorinr")) {

                str = Utility.font + ".TTF";
            } else if (Utility.font.equalsIgnoreCase("homoarak")) {

                str = Utility.font + ".TTF";
            } else {

                str = Utility.font + ".ttf";
            }

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + str);

            sticker.setTypeface(typeface);

        } else {

            // Reached when at least one of font and colour is empty. This block covers the case
            // where the colour is missing.
            if (Utility.color.equalsIgnoreCase("")) {

                sticker.setTextColor(Color.BLACK);

                if (Utility.font.equalsIgnoreCase("")) {

                    sticker.setTypeface(ResourcesCompat.getFont(PhotoFramesEditor.this, R.font.actionj));
                } else {

                    String str = "";
                    if (Utility.font.equalsIgnoreCase("blkchcry")) {

                        str = Utility.font + ".TTF";
                    } else if (Utility.font.equalsIgnoreCase("chlorinr")) {

                        str = Utility.font + ".TTF";
                    } else if (Utility.font.equalsIgnoreCase("homoarak")) {

                        str = Utility.font + ".TTF";
                    } else {

                        str = Utility.font + ".ttf";
                    }

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + str);

                    sticker.setTypeface(typeface);
                }

            }

            // Covers the case where the font is missing, and keeps any picked colour.
            if (Utility.font.equalsIgnoreCase("")) {

                sticker.setTypeface(ResourcesCompat.getFont(PhotoFramesEditor.this, R.font.actionj));

                if (Utility.color.equalsIgnoreCase("")) {

                    sticker.setTextColor(Color.BLACK);
                } else {

                    String color = "#" + Utility.color;
                    sticker.setTextColor(Color.parseColor(color));
                }
            }

        }


        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);

        // Resizes the sticker to its text after the text, typeface and alignment are set, so that
        // its bounds match what is drawn.
        sticker.resizeText();

        stickerView.addSticker(sticker);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.save_dual_frame:

                click = "save";

                // No photo means nothing is captured and no task is started; a toast is shown
                // instead.
                if (touchImgView_one.getDrawable() == null) {

                    Toast.makeText(PhotoFramesEditor.this, "No Image in frame", Toast.LENGTH_SHORT).show();
                } else {
                    stickerView.setLocked(true);
                    screenshot_bmp = Screenshot.takescreenshot(relative_img_layout);

                    new screenshotTask().execute();
                }

                break;

            case R.id.share_dual_frame:

                click = "share";

                if (touchImgView_one.getDrawable() == null) {

                    Toast.makeText(PhotoFramesEditor.this, "No Image in frame", Toast.LENGTH_SHORT).show();
                } else {
                    stickerView.setLocked(true);

                    screenshot_bmp = Screenshot.takescreenshot(relative_img_layout);

                    new shareTask().execute();
                }

                break;

        }
    }

    public void openCamera_dialog() {

        AlertDialog.Builder cam_builder = new AlertDialog.Builder(PhotoFramesEditor.this);

        LayoutInflater cam_inflater = getLayoutInflater();

        View dialog_cam = cam_inflater.inflate(R.layout.cam_popup_single, null);

        cam_builder.setView(dialog_cam);

        final AlertDialog cam_alert = cam_builder.create();
        cam_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout cam1 = (LinearLayout) dialog_cam.findViewById(R.id.frame1_cam);

        cam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Utility.cam = "camera1";
                Pix.start(PhotoFramesEditor.this, 100, 1);

                cam_alert.cancel();
            }
        });

        cam_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cam_alert.show();

    }

    public void sticker_layout() {

        AlertDialog.Builder emoji_builder = new AlertDialog.Builder(PhotoFramesEditor.this);

        LayoutInflater emoji_inflater = getLayoutInflater();

        View dialog_emoji = emoji_inflater.inflate(R.layout.emoji_popup, null);

        emoji_builder.setView(dialog_emoji);

        final AlertDialog emoji_alert = emoji_builder.create();
        GridView emoji_grid = (GridView) dialog_emoji.findViewById(R.id.sticker_gridview);
        emoji_grid.setAdapter(new StickerAdapter(PhotoFramesEditor.this));
        emoji_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Grid positions map to five drawable name families by range of i+1: 1-19 map to
                // st_1..st_19, and 20-44, 45-69, 70-94 and 95-119 each map to 25 names numbered
                // from 1. A tap beyond 119 matches no range, adds nothing and leaves the dialog
                // open.
                if (i + 1 >= 1 && i + 1 <= 19) {

                    int pos_s = i + 1;

                    Events("PhotoFramesList", "st_" + pos_s);
                    int s = getResources().getIdentifier("st_" + pos_s, "drawable", getPackageName());
                    Drawable icon = getResources().getDrawable(s);

                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(icon));

                    emoji_alert.dismiss();
                }


                if (i + 1 >= 20 && i + 1 <= 44) {

                    int pos_em = i + 1;
                    // Example: i = 24 gives i+1 = 25, so 25 - 19 = 6 and em_6 is loaded.
                    int pos_e = pos_em - 19;

                    Events("PhotoFramesList", "em_" + pos_e);
                    int e = getResources().getIdentifier("em_" + pos_e, "drawable", getPackageName());
                    Drawable icon = getResources().getDrawable(e);

                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(icon));

                    emoji_alert.dismiss();
                }


                if (i + 1 >= 45 && i + 1 <= 69) {

                    int pos_et = i + 1;
                    // Example: i = 50 gives i+1 = 51, so 51 - 44 = 7 and emj_7 is loaded.
                    int pos = pos_et - 44;

                    Events("PhotoFramesList", "emj_" + pos);
                    int et = getResources().getIdentifier("emj_" + pos, "drawable", getPackageName());
                    Drawable i_c = getResources().getDrawable(et);

                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(i_c));

                    emoji_alert.dismiss();
                }


                if (i + 1 >= 70 && i + 1 <= 94) {

                    int pos_emo = i + 1;
                    // Example: i = 69 gives i+1 = 70, so 70 - 69 = 1 and emoji_1 is loaded.
                    int pos_o = pos_emo - 69;

                    Events("PhotoFramesList", "emoji_" + pos_o);
                    int emo = getResources().getIdentifier("emoji_" + pos_o, "drawable", getPackageName());
                    Drawable i_con = getResources().getDrawable(emo);

                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(i_con));

                    emoji_alert.dismiss();
                }

                if (i + 1 >= 95 && i + 1 <= 119) {

                    int pos_emoticon = i + 1;
                    // Example: i = 118 gives i+1 = 119, so 119 - 94 = 25 and emoticon_25 is
                    // loaded.
                    int pos_icon = pos_emoticon - 94;

                    Events("PhotoFramesList", "emoticon_" + pos_icon);
                    int emoticon = getResources().getIdentifier("emoticon_" + pos_icon, "drawable", getPackageName());
                    Drawable i_icon = getResources().getDrawable(emoticon);

                    stickerView.setLocked(false);
                    stickerView.addSticker(new DrawableSticker(i_icon));

                    emoji_alert.dismiss();
                }
            }
        });

        Button cancel_btn = (Button) dialog_emoji.findViewById(R.id.emoji_dialog_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emoji_alert.dismiss();
            }
        });

        emoji_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        emoji_alert.show();
        // The size is set after show(), so the dialog's own layout when it is shown does not
        // replace it.
        emoji_alert.getWindow().setLayout((int) (screen_width * 0.9f), (int) (screen_height * 0.7f));

    }

    public void pak_sticker_layout() {

        AlertDialog.Builder emoji_builder = new AlertDialog.Builder(PhotoFramesEditor.this);

        LayoutInflater emoji_inflater = getLayoutInflater();

        View dialog_emoji = emoji_inflater.inflate(R.layout.pak_sticker_popup, null);

        emoji_builder.setView(dialog_emoji);

        final AlertDialog emoji_alert = emoji_builder.create();
        GridView emoji_grid = (GridView) dialog_emoji.findViewById(R.id.sticker_gridview);
        emoji_grid.setAdapter(new PakStickerAdapter(PhotoFramesEditor.this));
        emoji_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                int pos = i + 1;

                Events("PhotoFramesEditor", "sticker" + pos);
                int s = getResources().getIdentifier("sticker" + pos, "mipmap", getPackageName());
                Drawable icon = getResources().getDrawable(s);

                stickerView.setLocked(false);
                stickerView.addSticker(new DrawableSticker(icon));

                emoji_alert.dismiss();
            }
        });

        Button cancel_btn = (Button) dialog_emoji.findViewById(R.id.emoji_dialog_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emoji_alert.dismiss();
            }
        });

        emoji_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        emoji_alert.show();
        emoji_alert.getWindow().setLayout((int) (screen_width * 0.9f), (int) (screen_height * 0.7f));
    }

    /**
     * Handles the top bar. "more" captures and saves the layout and then opens the more-editing
     * screen; "overlay" toggles the overlay panel and its seek bar. Both close the text and
     * sticker panels and reset their flags.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener topNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                case R.id.more:
                    click = "more";
                    Events("PhotoFramesList", "more");

                    // Without a photo only a toast is shown, but the panels below are still
                    // closed.
                    if (touchImgView_one.getDrawable() == null) {

                        Toast.makeText(PhotoFramesEditor.this, "No Image in frame", Toast.LENGTH_SHORT).show();
                    } else {

                        stickerView.setLocked(true);
                        screenshot_bmp = Screenshot.takescreenshot(relative_img_layout);
                        new moreTask().execute();
                    }

                    // Panels are closed after the capture above, so the bitmap is taken while the
                    // panels are in their current state.
                    overlay_seekBar.setVisibility(View.GONE);

                    if (overlay_frame_show == false) {
                        overlay_frame_show = true;
                        overlay_frame_layout.setVisibility(View.GONE);

                    }

                    if (text_frame_show == false) {
                        text_frame_show = true;
                        text_frame.setVisibility(View.GONE);
                    }

                    if (sticker_frame_show == false) {
                        sticker_frame_show = true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }

                    return true;

                case R.id.overlay:

                    Events("PhotoFramesList", "overlay");

                    // Toggles the panel and keeps its flag in step with it. Unlike the other
                    // items, this one shows the seek bar every time, even when the panel has just
                    // been hidden.
                    if (overlay_frame_show == true) {
                        overlay_frame_layout.setVisibility(View.VISIBLE);
                        overlay_frame_show = false;
                    } else {
                        overlay_frame_layout.setVisibility(View.GONE);
                        overlay_frame_show = true;
                    }

                    stickerView.setLocked(false);

                    overlay_seekBar.setVisibility(View.VISIBLE);

                    if (text_frame_show == false) {
                        text_frame_show = true;
                        text_frame.setVisibility(View.GONE);
                    }

                    if (sticker_frame_show == false) {
                        sticker_frame_show = true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }

                    return true;

            }

            return false;
        }

    };

    /**
     * Handles the bottom bar. Each item logs an analytics event, leaves the stickers unlocked,
     * hides the overlay seek bar and closes the panels it does not own, resetting their flags so a
     * later tap on their own item shows them again.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                case R.id.pick_photo:

                    Events("PhotoFramesList", "camera_dialog");

                    // The picker only opens through the dialog; the result comes back in
                    // onActivityResult.
                    openCamera_dialog();

                    stickerView.setLocked(false);

                    overlay_seekBar.setVisibility(View.GONE);

                    if (overlay_frame_show == false) {
                        overlay_frame_show = true;
                        overlay_frame_layout.setVisibility(View.GONE);

                    }

                    if (text_frame_show == false) {
                        text_frame_show = true;
                        text_frame.setVisibility(View.GONE);
                    }

                    if (sticker_frame_show == false) {
                        sticker_frame_show = true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }

                    return true;

                case R.id.text:

                    Events("PhotoFramesList", "text");

                    // Same toggle rule as the overlay item: a true flag means the panel is hidden,
                    // so the panel is shown and the flag cleared.
                    if (text_frame_show == true) {

                        text_frame.setVisibility(View.VISIBLE);
                        text_frame_show = false;
                    } else {

                        text_frame.setVisibility(View.GONE);
                        text_frame_show = true;
                    }

                    stickerView.setLocked(false);

                    overlay_seekBar.setVisibility(View.GONE);

                    if (overlay_frame_show == false) {
                        overlay_frame_show = true;
                        overlay_frame_layout.setVisibility(View.GONE);

                    }

                    if (sticker_frame_show == false) {
                        sticker_frame_show = true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }

                    return true;

                case R.id.effect:

                    Events("PhotoFramesList", "effect");

                    if (touchImgView_one.getDrawable() == null) {

                        Toast.makeText(PhotoFramesEditor.this, "No image selected in frame 1!!", Toast.LENGTH_SHORT).show();
                    } else if (touchImgView_one.getDrawable() != null) {

                        // Set before leaving so that onResume, on return from the effects screen,
                        // reloads the photo from Utility.img_path.
                        Utility.open_editor = "half_editor_cam1";
                        // With a ready ad, the effects screen opens only in
                        // onInterstitialDismissed through activity_str. Otherwise a new ad load is
                        // started and the screen opens at once.
                        if (mInterstitial.isReady()) {
                            mInterstitial.show();
                            activity_str = "effect";
                        } else {
                            mInterstitial.load();
                            Intent I = new Intent(PhotoFramesEditor.this, EffectsActivity.class);
                            startActivity(I);
                        }

                    }

                    stickerView.setLocked(false);

                    overlay_seekBar.setVisibility(View.GONE);

                    if (overlay_frame_show == false) {
                        overlay_frame_show = true;
                        overlay_frame_layout.setVisibility(View.GONE);

                    }

                    if (text_frame_show == false) {
                        text_frame_show = true;
                        text_frame.setVisibility(View.GONE);
                    }

                    if (sticker_frame_show == false) {
                        sticker_frame_show = true;
                        sticker_frame_layout.setVisibility(View.GONE);
                    }

                    return true;

                case R.id.stickers:

                    Events("PhotoFramesList", "stickers");
                    // The sticker items open their dialogs and close the overlay and text panels,
                    // but do not touch the sticker panel flag.
                    sticker_layout();

                    stickerView.setLocked(false);

                    overlay_seekBar.setVisibility(View.GONE);

                    if (overlay_frame_show == false) {
                        overlay_frame_show = true;
                        overlay_frame_layout.setVisibility(View.GONE);

                    }

                    if (text_frame_show == false) {
                        text_frame_show = true;
                        text_frame.setVisibility(View.GONE);
                    }

                    return true;

                case R.id.pak_stickers:

                    Events("PhotoFramesList", "pak_stickers");
                    pak_sticker_layout();

                    stickerView.setLocked(false);

                    overlay_seekBar.setVisibility(View.GONE);

                    if (overlay_frame_show == false) {
                        overlay_frame_show = true;
                        overlay_frame_layout.setVisibility(View.GONE);

                    }

                    if (text_frame_show == false) {
                        text_frame_show = true;
                        text_frame.setVisibility(View.GONE);
                    }

                    return true;
            }
            return false;
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the Pix.start calls. A cancelled pick returns a result code
        // other than RESULT_OK and changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            if (Utility.cam.equalsIgnoreCase("camera1")) {

                // The first picked path is published in Utility.img_path before the image is
                // loaded.
                Utility.img_path = returnValue.get(0);
                load_touchimageOne();

                Events("PhotoFramesList", "cancel_editor");

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For request code 9921, a granted first permission starts the picker with the same
        // request code 100 the dialog uses. A denial, or an empty grant array, shows a dialog
        // whose Allow button opens this app's system settings page.
        if (requestCode == 9921) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission granted

                Pix.start(PhotoFramesEditor.this, 100, 1);

            } else {

                new AlertDialog.Builder(this).setTitle("Permission Required")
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
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 1000);
                                dialog.dismiss();
                            }
                        }).show();
            }

        }
    }

    /**
     * Writes the captured bitmap to Pictures/EllaZoPhotoFrames as a JPEG and records the path
     * in Utility.img_path for the next screen. It runs on the background thread of the save, share
     * and more tasks, and returns whether the file was written.
     */
    public boolean saveScreenshot(Bitmap screenshot_bmp) {
        // If the folder cannot be created, only a log line is written. The FileOutputStream below
        // then fails with FileNotFoundException, and the method returns false.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {

                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        // The name has one-second resolution, so two saves within the same second get the same
        // path, and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        filepath = mediaStorageDir.getPath() + File.separator + "PhotoEdit_" + timeStamp + ".jpg";

        File imageFile = new File(filepath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);
            // JPEG quality 50 trades file size for detail. compress writes straight into the open
            // stream.
            screenshot_bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            int scaled_width = (int) (screenshot_bmp.getWidth() * 0.6);
            int scaled_height = (int) (screenshot_bmp.getHeight() * 0.6);
            Bitmap mutableBitmap = Bitmap.createScaledBitmap(screenshot_bmp, scaled_width, scaled_height, true);

            fos.flush();
            fos.close();
            mutableBitmap.recycle();
            // The path is published only once the file is written.
            Utility.img_path = filepath;
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();

        if (Utility.open_editor.equalsIgnoreCase("half_editor_cam1")) {

            Utility.effect_camno = "1";
            Utility.frame1_img_path = Utility.img_path;

            File imgFileOne = new File(Utility.img_path);
            Bitmap original = new BitmapDrawable(getResources(), imgFileOne.getAbsolutePath()).getBitmap();
            // Uses the Pix library's scaling helper with 512, the same call load_touchimageOne
            // makes, so picked and edited images are sized alike.
            Bitmap bm = com.fxn.utility.Utility.getScaledBitmap(512, original);

            touchImgView_one.setImageBitmap(bm);
            touchImgView_one.setEnabled(true);
            // Matrix scaling is set after the bitmap so that the touch view can apply its own zoom
            // and pan.
            touchImgView_one.setScaleType(ImageView.ScaleType.MATRIX);

            Utility.open_editor = "";
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void load_touchimageOne() {

        Utility.effect_camno = "1";
        // Kept apart from img_path so that the path of the frame's original photo stays available.
        Utility.frame1_img_path = returnValue.get(0);

        File imgFileOne = new File(returnValue.get(0));
        Bitmap original = new BitmapDrawable(getResources(), imgFileOne.getAbsolutePath()).getBitmap();
        Bitmap bm = com.fxn.utility.Utility.getScaledBitmap(512, original);
        touchImgView_one.setImageBitmap(bm);
        touchImgView_one.setEnabled(true);
        touchImgView_one.setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void Events(String activity, String type) {

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("activity", activity);
        params.putString("type", type);
        mFirebaseAnalytics.logEvent("cat", params);
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("activity", activity);
        articleParams.put("type", type);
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

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        mInterstitial.load();

        if (activity_str.equalsIgnoreCase("share")) {
            activity_str = "";
            Intent I = new Intent(PhotoFramesEditor.this, ShareActivity.class);
            startActivity(I);
        }
        if (activity_str.equalsIgnoreCase("more")) {
            activity_str = "";
            Intent I = new Intent(PhotoFramesEditor.this, MoreEditor.class);
            startActivity(I);
        }
        if (activity_str.equalsIgnoreCase("effect")) {
            activity_str = "";
            Intent I = new Intent(PhotoFramesEditor.this, EffectsActivity.class);
            startActivity(I);
        }

    }

    /**
     * Background save for the "more" flow. A progress dialog blocks input while saveScreenshot
     * runs off the UI thread, then the more-editing screen opens, either directly or after the
     * interstitial.
     */
    public class moreTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PhotoFramesEditor.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            // The boolean result is turned into "saved" or "failed" so that onPostExecute, which
            // runs on the UI thread, can branch on it.
            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";
        }

        protected void onPostExecute(String result) {
            // The dialog is dismissed before any toast or navigation, whatever the result.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            click = "";
            // A failed write opens nothing and claims no save.
            if (result.equals("failed")) {
                Toast.makeText(PhotoFramesEditor.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mInterstitial.isReady()) {
                mInterstitial.show();
                activity_str = "more";
            } else {
                Intent I = new Intent(PhotoFramesEditor.this, MoreEditor.class);
                startActivity(I);
            }

        }

    }

    /**
     * Background save for the save button. On success it toasts, shows progress_layout for 2000
     * ms, then hides it and shows the interstitial if one is ready. No screen follows, because
     * activity_str is left unset.
     */
    public class screenshotTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PhotoFramesEditor.this);
            progressDialog.setTitle("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";
        }

        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            click = "";
            // A failed write opens nothing and claims no save.
            if (result.equals("failed")) {
                Toast.makeText(PhotoFramesEditor.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(PhotoFramesEditor.this, "Image Saved!!", Toast.LENGTH_SHORT).show();

            progress_layout.setVisibility(View.VISIBLE);
            // Runs for 2 seconds with 500 ms ticks. onTick does nothing, so only onFinish has an
            // effect.
            new CountDownTimer(2000, 500) {

                public void onTick(long millisUntilFinished) {


                }

                public void onFinish() {
                    progress_layout.setVisibility(View.GONE);

                    if (mInterstitial.isReady()) {
                        mInterstitial.show();
                    }
                }
            }.start();


        }

    }

    /**
     * Background save for the share button. On success the share screen opens directly or, when an
     * ad is ready, from onInterstitialDismissed through activity_str = "share".
     */
    public class shareTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PhotoFramesEditor.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... args) {
            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";
        }

        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            click = "";
            // A failed write opens nothing and claims no save.
            if (result.equals("failed")) {
                Toast.makeText(PhotoFramesEditor.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mInterstitial.isReady()) {
                mInterstitial.show();
                activity_str = "share";
            } else {
                Intent I = new Intent(PhotoFramesEditor.this, ShareActivity.class);
                startActivity(I);
            }

        }

    }

}
