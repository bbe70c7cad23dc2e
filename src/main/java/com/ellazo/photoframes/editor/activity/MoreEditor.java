/*
 * An Android screen that shows the image at Utility.img_path and lets the user lay drawable
 * stickers (frames, letters and symbols, digits) over it, then flatten the whole layout into a
 * JPEG. The bottom navigation chooses which sticker set the horizontal list shows and records that
 * choice in adapt_value; the list's tap handler reads it to build a resource name and add a
 * sticker. Save and share lock the stickers, capture the screenshot container into screenshot_bmp,
 * and hand it to an AsyncTask that writes it through saveScreenshot, which also replaces
 * Utility.img_path. After a successful share, ShareActivity opens either at once or, when an
 * interstitial is ready, from onInterstitialDismissed through the activity_str flag. Banner and
 * interstitial ads are created in onCreate and destroyed in onDestroy.
 */
package com.ellazo.photoframes.editor.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.ClickListener;
import com.ellazo.photoframes.editor.Utils.HelloIconEvent;
import com.ellazo.photoframes.editor.Utils.RecyclerTouchListener;
import com.ellazo.photoframes.editor.Utils.Screenshot;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.adapters.MoreAlphabetAdapter;
import com.ellazo.photoframes.editor.adapters.MoreFramesAdapter;
import com.ellazo.photoframes.editor.adapters.MoreNumberAdapter;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class MoreEditor extends MopubBanner implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener {

    ImageView save, share, more_frame_image;
    RelativeLayout relative_more_screenshot;
    StickerView stickerView;
    /**
     * Folder name under the public Pictures directory where captures are written; saveScreenshot
     * also uses it as the log tag.
     */
    private static final String IMAGE_DIRECTORY_NAME = "EllaZoPhotoFrames";
    File file;
    Toolbar toolbar;
    /**
     * adapt_value holds "frames", "alphabets" or "numbers" once a set is chosen; while it is still
     * "" a tap on the list adds nothing. activity_str becomes "share" when opening ShareActivity
     * has to wait until the interstitial is dismissed.
     */
    String filepath, adapt_value = "", activity_str = "";
    /**
     * Thumbnail ids for the frames list. The tap handler does not use these ids: it loads the
     * drawable named frame_<position+1>, so position 0 loads frame_1.
     */
    ArrayList frame_small = new ArrayList<>(Arrays.asList(
            R.mipmap.frame_1t
    ));
    /**
     * 26 letters followed by 35 symbols, 61 entries in all. The tap handler depends on this order:
     * 1-based indexes 1 to 26 map to letters and 27 to 61 map to symbols.
     */
    ArrayList alphabets_small = new ArrayList<>(Arrays.asList(
            R.mipmap.letter_1, R.mipmap.letter_2, R.mipmap.letter_3, R.mipmap.letter_4, R.mipmap.letter_5,
            R.mipmap.letter_6, R.mipmap.letter_7, R.mipmap.letter_8, R.mipmap.letter_9, R.mipmap.letter_10,
            R.mipmap.letter_11, R.mipmap.letter_12, R.mipmap.letter_13, R.mipmap.letter_14, R.mipmap.letter_15,
            R.mipmap.letter_16, R.mipmap.letter_17, R.mipmap.letter_18, R.mipmap.letter_19, R.mipmap.letter_20,
            R.mipmap.letter_21, R.mipmap.letter_22, R.mipmap.letter_23, R.mipmap.letter_24, R.mipmap.letter_25,
            R.mipmap.letter_26, R.mipmap.greek_symbol1, R.mipmap.greek_symbol2, R.mipmap.greek_symbol3,
            R.mipmap.greek_symbol4, R.mipmap.greek_symbol5, R.mipmap.greek_symbol6, R.mipmap.greek_symbol7,
            R.mipmap.greek_symbol8, R.mipmap.greek_symbol9, R.mipmap.greek_symbol10, R.mipmap.greek_symbol11,
            R.mipmap.greek_symbol12, R.mipmap.greek_symbol13, R.mipmap.greek_symbol14, R.mipmap.greek_symbol15,
            R.mipmap.greek_symbol16, R.mipmap.greek_symbol17, R.mipmap.greek_symbol18, R.mipmap.greek_symbol19,
            R.mipmap.greek_symbol20, R.mipmap.greek_symbol21, R.mipmap.greek_symbol22, R.mipmap.greek_symbol23,
            R.mipmap.greek_symbol24, R.mipmap.greek_symbol25, R.mipmap.greek_symbol26, R.mipmap.greek_symbol27,
            R.mipmap.greek_symbol28, R.mipmap.greek_symbol29, R.mipmap.greek_symbol30, R.mipmap.greek_symbol31,
            R.mipmap.greek_symbol32, R.mipmap.greek_symbol33, R.mipmap.greek_symbol34, R.mipmap.greek_symbol35
    ));
    /**
     * Digits 0 to 9 in order, so a list position is also the digit; the tap handler builds
     * num_<position> with no offset.
     */
    ArrayList number_small = new ArrayList<>(Arrays.asList(
            R.mipmap.num_0, R.mipmap.num_1, R.mipmap.num_2, R.mipmap.num_3, R.mipmap.num_4, R.mipmap.num_5,
            R.mipmap.num_6, R.mipmap.num_7, R.mipmap.num_8, R.mipmap.num_9
    ));
    MoreFramesAdapter more_framesAdapter;
    MoreAlphabetAdapter more_alphabetAdapter;
    MoreNumberAdapter more_numberAdapter;
    RecyclerView more_recycle;
    /**
     * screenshot_bmp is set on the UI thread just before a task starts, and that task's
     * doInBackground reads it. shareBitmap is the decoded source image shown behind the stickers.
     */
    Bitmap screenshot_bmp, shareBitmap;
    AnimatorSet mSetRightOut;
    AnimatorSet mSetLeftIn;
    ObjectAnimator animation;
    /**
     * True while the frame image sits at rotationY 0, so the next flip turns it to 180.
     */
    boolean flip = true;
    MoPubInterstitial mInterstitial;
    BottomNavigationView bottomNavigationView;
    LinearLayout progress_layout;
    String click = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_editor);

        // All setup runs in one try. If any step throws, the exception goes to Crashlytics and the
        // remaining steps are skipped, so views assigned after the failing step stay null.
        try {

            mopubBanner_top();
            mopubBanner_bottom();

            // The interstitial is loaded here so isReady() can already be true when a save or
            // share finishes. onInterstitialDismissed loads it again after each showing.
            mInterstitial = new MoPubInterstitial(MoreEditor.this, getResources().getString(R.string.mopub_interstitial));
            mInterstitial.setInterstitialAdListener(MoreEditor.this);
            mInterstitial.load();

            toolbar = (Toolbar)findViewById(R.id.toolbar_more);
            toolbar.setTitle("More Editor");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);

            save = (ImageView)findViewById(R.id.save_img_more);
            save.setOnClickListener(MoreEditor.this);

            share = (ImageView)findViewById(R.id.share_img_more);
            share.setOnClickListener(MoreEditor.this);

            relative_more_screenshot = (RelativeLayout)findViewById(R.id.more_screenshot);

            stickerView = (StickerView) findViewById(R.id.sticker_view_more);
            // Must run after stickerView is looked up, because stickerView() configures that
            // field.
            stickerView();

            more_frame_image = (ImageView)findViewById(R.id.more_frame_image);

            file = new File(Utility.img_path);
            // decodeFile returns null when the path cannot be decoded, and setImageBitmap(null)
            // then leaves the image view empty.
            shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            more_frame_image.setImageBitmap(shareBitmap);

            more_recycle = (RecyclerView) findViewById(R.id.more_recycler_view);
            more_recycle.addOnItemTouchListener(new RecyclerTouchListener(MoreEditor.this, more_recycle, new ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Frames and alphabets use this 1-based index. Numbers use position directly
                    // because their resource names start at num_0.
                    int temp = position + 1;

                    if (adapt_value.equalsIgnoreCase("frames")){
                        String str = "@mipmap/frame_"+temp;
                        // The built name must match an existing mipmap. getIdentifier returns 0
                        // when nothing matches, and getDrawable(0) throws
                        // Resources.NotFoundException.
                        int temp_id = getResources().getIdentifier(str, null, getPackageName());
                        Drawable drawable = getResources().getDrawable(temp_id);
                        // Unlocking first lets the new sticker be edited again even after a save
                        // or share has locked the view.
                        stickerView.setLocked(false);
                        stickerView.addSticker(new DrawableSticker(drawable));
                    }

                    // Example: position 0 gives temp 1, which loads letter_1. Position 30 gives
                    // temp 31, which falls in 27 to 61 and becomes 5, so greek_symbol5 is loaded.
                    // The two ranges do not overlap, so at most one branch runs.
                    if (adapt_value.equalsIgnoreCase("alphabets")){
                        if (temp >= 1 && temp <= 26) {
                            Events("MoreEditor", "letter_"+temp);
                            String str = "@mipmap/letter_" + temp;
                            int temp_id = getResources().getIdentifier(str, null, getPackageName());
                            Drawable drawable = getResources().getDrawable(temp_id);
                            stickerView.setLocked(false);
                            stickerView.addSticker(new DrawableSticker(drawable));
                        }

                        if (temp >= 27 && temp <= 61) {
                            temp = temp - 26;
                            Events("MoreEditor", "greek_symbol"+temp);
                            String str = "@mipmap/greek_symbol" + temp;
                            int temp_id = getResources().getIdentifier(str, null, getPackageName());
                            Drawable drawable = getResources().getDrawable(temp_id);
                            stickerView.setLocked(false);
                            stickerView.addSticker(new DrawableSticker(drawable));
                        }
                    }

                    if (adapt_value.equalsIgnoreCase("numbers")){
                        // Position 3 builds num_3; the list order 0 to 9 keeps position and digit
                        // the same.
                        String str = "@mipmap/num_"+position;
                        int temp_id = getResources().getIdentifier(str, null, getPackageName());
                        Drawable drawable = getResources().getDrawable(temp_id);
                        stickerView.setLocked(false);
                        stickerView.addSticker(new DrawableSticker(drawable));
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(MoreEditor.this, R.animator.out_animation);
            mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(MoreEditor.this, R.animator.in_animation);

            bottomNavigationView = (BottomNavigationView)findViewById(R.id.bottom_navigation_more);
            bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            progress_layout = (LinearLayout)findViewById(R.id.progress_layout);

        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    //custom sticker
    public void stickerView() {
        // Sets up four corner handles: delete at top left, zoom at bottom right, horizontal flip
        // at top right, and HelloIconEvent at bottom left. The list is passed to setIcons in one
        // call.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(MoreEditor.this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(MoreEditor.this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(MoreEditor.this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon heartIcon =
                new BitmapStickerIcon(ContextCompat.getDrawable(MoreEditor.this, R.drawable.ic_favorite_white_24dp), BitmapStickerIcon.LEFT_BOTOM);
        heartIcon.setIconEvent(new HelloIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, heartIcon));

        // A white background, so any area the frame image does not cover is captured as white.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Returns true for the four handled items so the tapped item shows as selected, and false for
     * any other id.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.frames_more:

                    Events("MoreEditor", "frames");

                    stickerView.setLocked(false);

                    adapt_value = "frames";
                    // Each selection builds a new horizontal layout manager and adapter.
                    // removeAllViewsInLayout clears the old rows before the adapter is swapped.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                    more_recycle.removeAllViewsInLayout();
                    more_recycle.setVisibility(RecyclerView.VISIBLE);
                    more_recycle.setLayoutManager(linearLayoutManager);
                    more_framesAdapter = new MoreFramesAdapter(MoreEditor.this, frame_small);
                    more_recycle.setAdapter(more_framesAdapter);

                    return true;

                case R.id.alphabets_more:

                    // The Handler is created on the UI thread, so the worker thread only posts the
                    // runnable back to it. The adapter swap and the change to adapt_value
                    // therefore happen on the main thread, shortly after this listener has
                    // returned. A tap in that gap still uses the previous set.
                    final Handler alphabetsHandler = new Handler();
                    final Runnable alphabetsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                alphabetsHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        Events("MoreEditor", "alphabets");

                                        stickerView.setLocked(false);

                                        adapt_value = "alphabets";
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.HORIZONTAL, false);
                                        more_recycle.removeAllViewsInLayout();
                                        more_recycle.setVisibility(RecyclerView.VISIBLE);
                                        more_recycle.setLayoutManager(linearLayoutManager);
                                        more_alphabetAdapter = new MoreAlphabetAdapter(MoreEditor.this, alphabets_small);
                                        more_recycle.setAdapter(more_alphabetAdapter);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    new Thread(alphabetsRunnable).start();

                    return true;

                case R.id.numbers_more:

                    // Same pattern as the alphabets case: the worker thread posts to a Handler
                    // bound to the UI thread, so every view change runs on the main thread.
                    final Handler numbersHandler = new Handler();
                    final Runnable numbersRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                numbersHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        Events("MoreEditor", "numbers");

                                        stickerView.setLocked(false);

                                        adapt_value = "numbers";
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.HORIZONTAL, false);
                                        more_recycle.removeAllViewsInLayout();
                                        more_recycle.setVisibility(RecyclerView.VISIBLE);
                                        more_recycle.setLayoutManager(linearLayoutManager);
                                        more_numberAdapter = new MoreNumberAdapter(MoreEditor.this, number_small);
                                        more_recycle.setAdapter(more_numberAdapter);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    new Thread(numbersRunnable).start();
                    return true;

                case R.id.flip_image_more:

                    Events("MoreEditor", "flip");

                    stickerView.setLocked(false);

                    // flip alternates between two animations over 1200 ms: one turns rotationY from
                    // 0 to 180, the other turns it back from 180 to 0.
                    if(flip) {
                        animation = ObjectAnimator.ofFloat(more_frame_image, "rotationY", 0.0f, 180f);
                        animation.setDuration(1200);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.start();

                        // Toggled on each tap. Each animation starts from its fixed value, so a
                        // tap during a running animation makes the image jump to 0 or 180 first.
                        flip=false;
                    } else {
                        animation = ObjectAnimator.ofFloat(more_frame_image,"rotationY",180f,0.0f);
                        animation.setDuration(1200);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.start();

                        flip=true;
                    }
                    return  true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View view) {

        // Both cases lock the stickers, then capture relative_more_screenshot on the UI thread.
        // The task only writes the bitmap that was already captured, so edits made while it runs
        // do not reach the file.
        switch (view.getId()) {
            case R.id.save_img_more:

                click = "save";
                Events("MoreEditor", "save");
                stickerView.setLocked(true);

                screenshot_bmp = Screenshot.takescreenshot(relative_more_screenshot);
                new screenshotTask().execute();

            break;

            case R.id.share_img_more:

                click = "share";
                Events("MoreEditor", "share");
                stickerView.setLocked(true);

                screenshot_bmp = Screenshot.takescreenshot(relative_more_screenshot);
                new shareTask().execute();

            break;
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, writes screenshot_bmp off the main thread, and
     * returns "saved" or "failed" to onPostExecute.
     */
    public class screenshotTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(MoreEditor.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";
        }

        @Override
        protected void onPostExecute(String s) {

            // The dialog is dismissed on both outcomes, before the result is checked.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            click = "";
            // A failed write opens nothing and claims no save.
            if (s.equals("failed")) {
                Toast.makeText(MoreEditor.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(MoreEditor.this, "Image Saved!!", Toast.LENGTH_SHORT).show();
            progress_layout.setVisibility(View.VISIBLE);

            // After a successful save, progress_layout shows for 2000 ms; the 500 ms ticks do
            // nothing. When the timer ends, the layout is hidden and the interstitial is shown
            // only if it has loaded.
            new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long l) {

                }

                @Override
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
     * Writes the capture the same way as screenshotTask. On success it goes on to ShareActivity,
     * possibly after an ad.
     */
    public class shareTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(MoreEditor.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";
        }

        @Override
        protected void onPostExecute(String s) {

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            click = "";
            // A failed write opens nothing and claims no save.
            if (s.equals("failed")) {
                Toast.makeText(MoreEditor.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }

            // If the ad is ready, activity_str marks the share as pending so
            // onInterstitialDismissed opens ShareActivity. Otherwise ShareActivity opens at once.
            if (mInterstitial.isReady()) {
                mInterstitial.show();
                activity_str = "share";
            }else {
                Intent i = new Intent(MoreEditor.this, ShareActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 to Pictures/EllaZoPhotoFrames and records the
     * new path in Utility.img_path once it is written. Returns whether the file was written.
     */
    public boolean saveScreenshot(Bitmap saveBitmap) {

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // A failed mkdirs is only logged. The FileOutputStream below then throws an IOException
        // (FileNotFoundException is a subclass), and the method returns false.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        // The name has one-second resolution. Two captures in the same second get the same path,
        // and FileOutputStream overwrites the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        filepath = mediaStorageDir.getPath() + File.separator+ "PhotoEditMore_" + timeStamp + ".jpg";
        File capturePhotoTemp = new File(filepath);

        try {

            FileOutputStream out = new FileOutputStream(capturePhotoTemp);

            // Writes the full-size bitmap at JPEG quality 50 into the open stream.
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            int width = (int) (0.6 * saveBitmap.getWidth());
            int height = (int) (0.6 * saveBitmap.getHeight());

            Bitmap OutImage = Bitmap.createScaledBitmap(saveBitmap, width, height, true);

            out.flush();
            out.close();
            OutImage.recycle();
            // Utility.img_path changes only after the stream has closed without an exception; on
            // failure it keeps the previous path.
            Utility.img_path = filepath;
            return true;
        }catch (IOException e){

        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * moPubView and moPubView_bottom are not declared in this class, so they come from
     * MopubBanner. Each ad object is destroyed only if it was created, because onCreate may have
     * stopped before creating them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Explicitly destroy the MoPubView instances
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
     * Every tracked action goes through here. It logs a Firebase Analytics event named "cat" with
     * the screen name under "activity" and the action under "type".
     */
    public void Events(String activity, String type) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MoreEditor.this);
        Bundle params = new Bundle();
        params.putString("activity", activity);
        params.putString("type", type);
        firebaseAnalytics.logEvent("cat", params);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        // Reloads the ad so a later save or share can show one. ShareActivity opens only when a
        // share set the flag, and the flag is cleared first, so closing an ad shown after a save
        // opens nothing.
        mInterstitial.load();
        if (activity_str.equalsIgnoreCase("share")){
            activity_str = "";
            Intent i = new Intent(MoreEditor.this, ShareActivity.class);
            startActivity(i);
        }
    }
}
