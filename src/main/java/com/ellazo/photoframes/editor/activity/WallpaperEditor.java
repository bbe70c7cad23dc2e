/*
 * Lets the user type text stickers over a bundled wallpaper image and then sets the combined
 * picture as the device wallpaper. onCreate decodes the background named in
 * Utility.wallpaper_name, sets up the sticker icons and the text panel, and loads an interstitial
 * ad. Saving text builds a TextSticker styled from the shared Utility.font and Utility.color
 * fields. The set-wallpaper item runs screenshotTask, which captures relative_img_layout into the
 * static Utility.wallpaper_shot. Its onPostExecute then starts WallpaperApply, so the scaled
 * capture reaches WallpaperManager only after the capture has finished.
 */
package com.ellazo.photoframes.editor.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.HelloIconEvent;
import com.ellazo.photoframes.editor.Utils.Screenshot;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.fragments.ColorFragment;
import com.ellazo.photoframes.editor.fragments.FontFragment;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WallpaperEditor extends MopubBanner implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener {

    WallpaperManager myWallpaperManager;
    Bitmap bg_bitmap;
    int imageResource;

    StickerView stickerView;
    /**
     * save_text is the tick on the text panel that turns the typed text into a sticker.
     */
    ImageView bg_image, save_text;


    /**
     * Holds only the most recently added sticker; each save replaces this reference with a new
     * one.
     */
    TextSticker sticker;
    Button font_btn, color_btn;

    DisplayMetrics displayMetrics;
    ProgressDialog progressDialog;
    int screen_height, screen_width;
    BottomNavigationView bottomNavigationView;

    RelativeLayout text_frame, relative_img_layout;
    /**
     * Static, so it points at the field of whichever editor instance ran text_layout last.
     */
    public static EditText text_editor_write;
    /**
     * True means the text panel is hidden and the next tap on the text item will show it; false
     * means it is showing.
     */
    boolean text_frame_show = true;
    LinearLayout progress_layout;

    MoPubInterstitial mInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_editor);
        // Any exception in the setup below is sent to Crashlytics and the rest of the setup is
        // skipped, leaving the screen partly initialised.
        try {

            mopubBanner_top();
            mopubBanner_bottom();
            // Loaded up front so the ad may be ready by the time WallpaperApply finishes and tries
            // to show it.
            mInterstitial = new MoPubInterstitial(WallpaperEditor.this, getResources().getString(R.string.mopub_interstitial));
            mInterstitial.setInterstitialAdListener(WallpaperEditor.this);
            mInterstitial.load();

            Utility.clas_for_font = "wallpaper_editor";

            /// create sticker/text
            relative_img_layout = (RelativeLayout) findViewById(R.id.relative_img_layout);
            stickerView = (StickerView) findViewById(R.id.sticker_view);

            bg_image = (ImageView) findViewById(R.id.bg_image);
            if (Utility.wallpaper_name != null) {

                // Resolves the stored resource name to an id, using this app's package as the
                // default package.
                imageResource = getResources().getIdentifier(Utility.wallpaper_name, null, getPackageName());
                bg_bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
                bg_image.setImageBitmap(bg_bitmap);
            } else {
                Toast.makeText(WallpaperEditor.this, "Sorry, couldn't get image. Please try again!!", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Must run after stickerView has been looked up above, because it configures that
            // view.
            stickerView();

            bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_wallpaper);
            bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            text_layout();  /// text layout function

            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screen_height = displayMetrics.heightPixels;
            screen_width = displayMetrics.widthPixels;

            Utility.pose_edtor_frag = "wallpaper_editor";
            ///////////////// Getting Wallpaper manager   ///////////
            myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

            progress_layout = (LinearLayout) findViewById(R.id.progress_layout);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    // create sticker
    public void stickerView() {

        // The four icons sit on the sticker corners: delete at top left, scale at bottom right,
        // flip at top right, and a custom HelloIconEvent at bottom left.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(WallpaperEditor.this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(WallpaperEditor.this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());


        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(WallpaperEditor.this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon heartIcon = new BitmapStickerIcon(ContextCompat.getDrawable(WallpaperEditor.this, R.drawable.ic_favorite_white_24dp), BitmapStickerIcon.LEFT_BOTOM);
        heartIcon.setIconEvent(new HelloIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, heartIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        // Left unlocked so the user can edit stickers; the set-wallpaper item locks them and the
        // text item unlocks them again.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

    }

    ////////////  Sticker view Layout functions
    public void text_layout() {

        text_frame = (RelativeLayout) findViewById(R.id.text_frame);
        text_editor_write = (EditText) findViewById(R.id.text_editor_write);
        // Keeps the input to one line, so each sticker holds a single line of text.
        text_editor_write.setMaxLines(1);
        save_text = (ImageView) findViewById(R.id.save_text);
        save_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker is built before the panel is hidden, and the flag is reset so the
                // next tap on the text item reopens the panel.
                text_sticker();

                text_frame.setVisibility(View.GONE);
                text_frame_show = true;
            }
        });

        font_btn = (Button) findViewById(R.id.fonts_btn);
        // The font and color buttons both replace the content of open_layout, so only one picker
        // is shown at a time.
        font_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager ffm = getFragmentManager();
                FragmentTransaction ft = ffm.beginTransaction();

                Fragment ff = new FontFragment();
                ft.replace(R.id.open_layout, ff);
                ft.commit();
            }
        });

        color_btn = (Button) findViewById(R.id.color_btn);
        color_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager ffm = getFragmentManager();
                FragmentTransaction ft = ffm.beginTransaction();

                Fragment cf = new ColorFragment();
                ft.replace(R.id.open_layout, cf);
                ft.commit();
            }
        });

        // Commits the font picker once during setup so that open_layout is filled before either
        // button is pressed.
        FragmentManager ffm = getFragmentManager();
        FragmentTransaction ft = ffm.beginTransaction();

        Fragment ff = new FontFragment();
        ft.replace(R.id.open_layout, ff);
        ft.commit();
    }


    /**
     * Builds a new sticker from the current input and the shared style fields, then adds it to
     * stickerView on top of any earlier ones.
     */
    public void text_sticker() {

        // A new sticker for each save, so earlier texts keep their own text and style.
        sticker = new TextSticker(WallpaperEditor.this);

        // An empty input falls back to a fixed default text, so a save always adds a visible
        // sticker.
        if (!text_editor_write.getText().toString().equalsIgnoreCase("") && text_editor_write.getText().toString() != null) {
            sticker.setText(text_editor_write.getText().toString());
        } else {
            sticker.setText("Pakistan Day");
        }
        // Neither a font nor a color chosen gives black text in the bundled actionj font; the else
        // branch below then reapplies the same defaults.
        if (Utility.font.equalsIgnoreCase("") && Utility.color.equalsIgnoreCase("")) {
            sticker.setTextColor(Color.BLACK);
            Typeface typeface = ResourcesCompat.getFont(WallpaperEditor.this, R.font.actionj);
            sticker.setTypeface(typeface);
        }


        // Both chosen: Utility.color is taken as hex digits without the leading '#', so a value of
        // FF0000 becomes "#FF0000" for Color.parseColor.
        if (!Utility.font.equalsIgnoreCase("") && !Utility.color.equalsIgnoreCase("")) {

            String colorString = "#" + Utility.color;
            sticker.setTextColor(Color.parseColor(colorString));

            String extention = ".ttf";

            // Asset paths must match exactly, so these three fonts load with an upper-case
            // extension; for example chlorinr loads "fonts/chlorinr.TTF" and any other name loads
            // "<name>.ttf".
            if (Utility.font.equalsIgnoreCase("blkchcry")) {
                extention = ".TTF";
            } else if (Utility.font.equalsIgnoreCase("chlorinr")) {
                extention = ".TTF";
            } else if (Utility.font.equalsIgnoreCase("homoarak")) {
                extention = ".TTF";
            }
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + Utility.font + extention);
            sticker.setTypeface(typeface);
        } else {
            // Only a font chosen: the text stays black and the font is loaded from assets with the
            // same extension rule as above.
            if (Utility.color.equalsIgnoreCase("")) {
                sticker.setTextColor(Color.BLACK);
                if (Utility.font.equalsIgnoreCase("")) {

                    Typeface actionj = ResourcesCompat.getFont(WallpaperEditor.this, R.font.actionj);
                    sticker.setTypeface(actionj);
                } else {
                    String extention = ".ttf";

                    if (Utility.font.equalsIgnoreCase("blkchcry")) {
                        extention = ".TTF";
                    } else if (Utility.font.equalsIgnoreCase("chlorinr")) {
                        extention = ".TTF";
                    } else if (Utility.font.equalsIgnoreCase("homoarak")) {
                        extention = ".TTF";
                    }

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + Utility.font + extention);
                    sticker.setTypeface(typeface);
                }
            }

            // Only a color chosen: actionj is used and the chosen color is parsed in the same way
            // as above.
            if (Utility.font.equalsIgnoreCase("")) {
                Typeface actionj = ResourcesCompat.getFont(WallpaperEditor.this, R.font.actionj);
                sticker.setTypeface(actionj);

                if (Utility.color.equalsIgnoreCase("")) {
                    sticker.setTextColor(Color.BLACK);
                } else {
                    String colorString = "#" + Utility.color;
                    sticker.setTextColor(Color.parseColor(colorString));
                }

            }

        }
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // The text, typeface and alignment are all set before resizeText, so the sticker is
        // measured with its final style before it is added.
        sticker.resizeText();

        stickerView.addSticker(sticker);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.text:
                    Events("WallpaperEditor", "text");
                    // Toggles the panel, and text_frame_show always records the opposite of the
                    // panel's visibility.
                    if (text_frame_show) {
                        text_frame.setVisibility(View.VISIBLE);
                        text_frame_show = false;
                    } else {
                        text_frame.setVisibility(View.GONE);
                        text_frame_show = true;
                    }
                    stickerView.setLocked(false);

                    return true;
                case R.id.set_wallpaper:

                    Events("WallpaperEditor", "set_wallpaper");
                    // execute returns at once; the capture and the wallpaper change run later, in
                    // that order, through the two chained tasks.
                    new screenshotTask().execute();
                    // Locks the stickers on the UI thread while the capture is pending; they stay
                    // locked until the text item is chosen again.
                    stickerView.setLocked(true);

                    // Closes the text panel if it is open and keeps the flag in step with it.
                    if (!text_frame_show) {
                        text_frame_show = true;
                        text_frame.setVisibility(View.GONE);
                    }
                    return true;
            }
            return false;

        }


    };


    @Override
    public void onResume() {
        super.onResume();

    }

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
     * Sends the same "cat" event, with activity and type parameters, to both Firebase Analytics
     * and Flurry.
     */
    public void Events(String activity, String type) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(WallpaperEditor.this);
        Bundle bundle = new Bundle();
        bundle.putString("activity", activity);
        bundle.putString("type", type);
        mFirebaseAnalytics.logEvent("cat", bundle);


        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("activity", activity);
        articleParams.put("type", type);
        FlurryAgent.logEvent("cat", articleParams, true);
        // The Flurry event is started as timed and ended at once, so its recorded duration is
        // close to zero.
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
    }

    //////////////// Screen Shot
    public class screenshotTask extends AsyncTask<String, String, String> {

        /**
         * The dialog cannot be cancelled; it stays up until WallpaperApply's onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(WallpaperEditor.this);
            progressDialog.setTitle("Setting Wallpaper");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The capture is passed to WallpaperApply through the static Utility.wallpaper_shot
            // field, not through the task's result.
            Utility.wallpaper_shot = Screenshot.takescreenshot(relative_img_layout);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Starting the second task here guarantees that the capture exists before scaling
            // begins.
            new WallpaperApply().execute();
        }
    }

    /////////////// wallpaper set
    public class WallpaperApply extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            int wallpaper_width, wallpaper_height;

            try {
                wallpaper_width = Utility.wallpaper_shot.getWidth();
                // Both sides are cut to 70 percent and truncated; a 1080 by 1920 capture becomes
                // 756 by 1344.
                wallpaper_width = (int) (0.7 * wallpaper_width);

                wallpaper_height = Utility.wallpaper_shot.getHeight();
                wallpaper_height = (int) (0.7 * wallpaper_height);

                Utility.wallpaper_shot = Bitmap.createScaledBitmap(Utility.wallpaper_shot, wallpaper_width, wallpaper_height, true);
                // setBitmap throws IOException when it fails, and that case is reported below by
                // the "failed" result.
                myWallpaperManager.setBitmap(Utility.wallpaper_shot);
            } catch (IOException e) {
                e.printStackTrace();
                // Any non-null result means failure; null means success, and onPostExecute chooses
                // its toast by this.
                return "failed";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The null and isShowing checks keep dismiss from running on a dialog that is missing
            // or already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(WallpaperEditor.this, s == null ? "Wallpaper Set!!" : "Wallpaper not set!!", Toast.LENGTH_SHORT).show();

            progress_layout.setVisibility(View.VISIBLE);
            // Shows progress_layout for two seconds; ticks do nothing, and onFinish hides the
            // layout again.
            new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    progress_layout.setVisibility(View.GONE);

                    // Shown only if the ad has loaded by now; otherwise nothing is shown and no
                    // new load is requested here.
                    if (mInterstitial.isReady()) {
                        mInterstitial.show();
                    }


                }
            }.start();
        }

    }


}
