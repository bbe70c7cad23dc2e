/*
 * Shows one image and lets the user apply one of nineteen ImageFilter effects, chosen from a grid
 * dialog. The image comes from the file at Utility.frame1_img_path, or from
 * Utility.crop_pose_bitmap when Utility.pose_editor_effect_activity is "pose_editor". A pick sets
 * effect_pos and bm_effect, and the Effects task then filters bm_effect off the main thread and
 * shows the result in image_effect. Saving captures image_effect through Screenshot and writes a
 * JPEG in screenshotTask via saveScreenshot. When the shared counter Utility.click passes 3, a
 * ready interstitial appears after a two-second progress overlay.
 */
package com.ellazo.photoframes.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.Screenshot;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.adapters.EffectsAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.alhazmy13.imagefilter.ImageFilter;

public class EffectsActivity extends MopubBanner implements MoPubInterstitial.InterstitialAdListener {

    /**
     * Filled from display metrics in onCreate and used only to size the effects dialog.
     */
    int screen_width, screen_height;
    Context mContext;
    Toolbar toolbar;
    ImageView image_effect, effects_img_btn;
    DisplayMetrics displayMetrics;
    /**
     * Source for the next filter. It is taken again from the unfiltered original on every pick, so
     * effects replace each other instead of stacking.
     */
    Bitmap bm_effect;
    File frame1File;
    AlertDialog effect_alert;
    /**
     * screenshot_bmp is captured on the main thread before screenshotTask starts and is read by
     * its doInBackground. scaled holds the frame image and stays null when frame1_img_path is
     * empty.
     */
    Bitmap screenshot_bmp, scaled;

    //For saving images
    private static final String IMAGE_DIRECTORY_NAME = "EllaZoPhotoFrames";
    String filepath;
    /**
     * Effect number from 1 to 19, written before each Effects task and read by its doInBackground.
     */
    int effect_pos;

    MoPubInterstitial mInterstitial;
    LinearLayout progress_layout;
    /**
     * Delays the interstitial. It is cancelled in onDestroy so that onFinish does not run after
     * the activity is gone.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        mContext = EffectsActivity.this;

        // All setup runs inside one try. Any exception is reported to Crashlytics, and the setup
        // steps after it are skipped.
        try {
            mopubBanner_top();
            mopubBanner_bottom();

            //creating the ad
            mInterstitial = new MoPubInterstitial(EffectsActivity.this, getResources().getString(R.string.mopub_interstitial));
            //registering for inter ad events (interface)
            mInterstitial.setInterstitialAdListener(this);
            mInterstitial.load();

            toolbar = (Toolbar) findViewById(R.id.toolbar_effects);
            toolbar.setTitle("Effects");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);

            //Getting screen height for opening dialog
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screen_height = displayMetrics.heightPixels;
            screen_width = displayMetrics.widthPixels;

            image_effect = (ImageView) findViewById(R.id.image_effect);
            // An empty path means there is no frame image, and scaled stays null.
            if (!Utility.frame1_img_path.equals("")) {
                frame1File = new File(Utility.frame1_img_path);
                // The result of getScaledBitmap with 512, not the full decoded bitmap, becomes the
                // displayed image and the filter source.
                scaled = com.fxn.utility.Utility.getScaledBitmap(512,
                        new BitmapDrawable(getResources(), frame1File.getAbsolutePath()).getBitmap());
                image_effect.setImageBitmap(scaled);
            }

            // Coming from the pose editor, the cropped pose replaces any frame image set above.
            // The shared Utility.crop_pose_bitmap is itself overwritten with the getScaledBitmap
            // result, so later readers see that version.
            if (Utility.pose_editor_effect_activity.equalsIgnoreCase("pose_editor")) {
                Utility.crop_pose_bitmap = com.fxn.utility.Utility.getScaledBitmap(512, Utility.crop_pose_bitmap);
                image_effect.setImageBitmap(Utility.crop_pose_bitmap);
            }

            effects_img_btn = (ImageView) findViewById(R.id.effects_img_btn);
            effects_img_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openEffect_dialog();
                }
            });

            progress_layout = (LinearLayout) findViewById(R.id.progress_layout);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.effects_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.save_effect_img) {
            // The view is captured here, before the task starts, so the background step only
            // encodes and writes a bitmap.
            screenshot_bmp = Screenshot.takescreenshot(image_effect);
            new screenshotTask().execute();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the pose-editor flag so that a later visit without the pose editor does not show
        // crop_pose_bitmap.
        Utility.pose_editor_effect_activity = "";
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Wraps saveScreenshot in a progress dialog the user cannot cancel. doInBackground turns the
     * boolean into "saved" or "failed" for onPostExecute.
     */
    public class screenshotTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EffectsActivity.this);
            progressDialog.setTitle("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            return saveScreenshot(screenshot_bmp) ? "saved" : "failed";

        }

        @Override
        protected void onPostExecute(String result) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failed write keeps the screen open, so the user can try again.
            if (result.equals("failed")) {
                Toast.makeText(EffectsActivity.this, "Image not saved!!", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(EffectsActivity.this, "Image effect saved!!", Toast.LENGTH_SHORT).show();
            // On success the flag is reset, as on back press, before the activity closes.
            Utility.pose_editor_effect_activity = "";
            finish();
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in effect_alert so the grid and cancel
     * handlers can dismiss it.
     */
    public void openEffect_dialog() {
        AlertDialog.Builder effect_builder = new AlertDialog.Builder(EffectsActivity.this);
        LayoutInflater my_inflate = getLayoutInflater();
        View convertView = my_inflate.inflate(R.layout.effects_list, null);

        effect_builder.setView(convertView);
        effect_alert = effect_builder.create();

        final GridView mGridView = (GridView) convertView.findViewById(R.id.effect_gridview);
        mGridView.setAdapter(new EffectsAdapter(EffectsActivity.this));


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grid positions start at 0, and effect numbers match the branches in
                // Effects.doInBackground. For example, position 7 gives effect 8, the LIGHT
                // filter.
                int get_pos = position + 1;

                //check if frame1 folder or from pose crop

                Toast.makeText(EffectsActivity.this, "Effect " + get_pos, Toast.LENGTH_LONG).show();
                // The source is read at pick time, so a filter always starts from the original
                // image and never from the last result.
                if (Utility.pose_editor_effect_activity.equalsIgnoreCase("pose_editor")) {
                    bm_effect = Utility.crop_pose_bitmap;
                } else {
                    bm_effect = scaled;
                }
                // With neither a frame image nor a pose there is nothing to filter.
                if (bm_effect == null) {
                    Toast.makeText(EffectsActivity.this, "No image selected in frame 1!!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The shared counter goes up before the range check. Counting from zero through 1,
                // 2, 3 and 4, the fourth pick passes 3, resets the counter and takes the ad path.
                Utility.click++;

                if (Utility.click > 3) {

                    Utility.click = 0;

                    // With an ad ready, the overlay shows for 2000 ms, then hides and the ad
                    // appears. The effect below starts at once, so it runs under the overlay. The
                    // 500 ms ticks do nothing.
                    if (mInterstitial.isReady()) {

                        progress_layout.setVisibility(View.VISIBLE);
                        countDownTimer = new CountDownTimer(2000, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {

                                progress_layout.setVisibility(View.GONE);
                                mInterstitial.show();
                            }
                        };
                        countDownTimer.start();


                        // Positions outside 1 to 19 do nothing and leave the dialog open.
                        if (get_pos == 1 || get_pos == 2 || get_pos == 3 ||
                                get_pos == 4 || get_pos == 5 || get_pos == 6
                                || get_pos == 7 || get_pos == 8 || get_pos == 9 ||
                                get_pos == 10 || get_pos == 11 || get_pos == 12
                                || get_pos == 13 || get_pos == 14 || get_pos == 15 ||
                                get_pos == 16 || get_pos == 17 || get_pos == 18 || get_pos == 19) {

                            effect_pos = get_pos;
                            Events("EffectsActivity", String.valueOf(effect_pos));
                            new Effects().execute();
                            // The dialog closes only after the task has been started for a valid
                            // position.
                            effect_alert.dismiss();

                        }

                    } else {

                        // No ad is ready, but the counter has already been reset, so the next ad
                        // chance comes after another four picks.
                        if (get_pos == 1 || get_pos == 2 || get_pos == 3 ||
                                get_pos == 4 || get_pos == 5 || get_pos == 6
                                || get_pos == 7 || get_pos == 8 || get_pos == 9 ||
                                get_pos == 10 || get_pos == 11 || get_pos == 12
                                || get_pos == 13 || get_pos == 14 || get_pos == 15 ||
                                get_pos == 16 || get_pos == 17 || get_pos == 18 || get_pos == 19) {

                            effect_pos = get_pos;
                            Events("EffectsActivity", String.valueOf(effect_pos));
                            new Effects().execute();
                            effect_alert.dismiss();

                        }

                    }

                } else {

                    // Counter still at 3 or below: the effect applies with no ad.
                    if (get_pos == 1 || get_pos == 2 || get_pos == 3 ||
                            get_pos == 4 || get_pos == 5 || get_pos == 6
                            || get_pos == 7 || get_pos == 8 || get_pos == 9 ||
                            get_pos == 10 || get_pos == 11 || get_pos == 12
                            || get_pos == 13 || get_pos == 14 || get_pos == 15 ||
                            get_pos == 16 || get_pos == 17 || get_pos == 18 || get_pos == 19) {

                        effect_pos = get_pos;
                        Events("EffectsActivity", String.valueOf(effect_pos));
                        new Effects().execute();
                        effect_alert.dismiss();

                    }

                }

            }
        });

        Button effects_dialog_cancel = (Button) convertView.findViewById(R.id.effects_dialog_cancel);
        effects_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effect_alert.dismiss();
            }
        });

        // A transparent window background lets the layout's own drawing show. After show(), the
        // window is sized to 90% by 70% of the screen, so a 1080 x 1920 screen gives 972 x 1344.
        effect_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        effect_alert.show();
        effect_alert.getWindow().setLayout((int) (screen_width * 0.9f), (int) (screen_height * 0.7f)); //Controlling width and height.

    }

    /**
     * Filters bm_effect according to effect_pos in the background and shows the result in
     * image_effect behind a progress dialog the user cannot cancel.
     */
    public class Effects extends AsyncTask<String, String, String> {

        Bitmap bm;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EffectsActivity.this);
            progressDialog.setTitle("Applying Effect");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // effect_pos is only ever set between 1 and 19, so exactly one branch below assigns
            // bm.
            if (effect_pos == 1) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.AVERAGE_BLUR, 9);
            }

            if (effect_pos == 2) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.BLOCK);
            }

            if (effect_pos == 3) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.GAUSSIAN_BLUR, 1.2);
            }

            if (effect_pos == 4) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.GOTHAM);
            }

            if (effect_pos == 5) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.GRAY);
            }

            if (effect_pos == 6) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.HDR);
            }

            if (effect_pos == 7) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.INVERT);
            }

            if (effect_pos == 8) {
                int width = bm_effect.getWidth();
                int height = bm_effect.getHeight();
                // LIGHT is centered on the image midpoint with a radius of half the shorter side.
                // A 400 x 300 bitmap gives center (200, 150) and radius 150.
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.LIGHT, width / 2, height / 2, Math.min(width / 2, height / 2));
            }

            if (effect_pos == 9) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.LOMO);
            }

            if (effect_pos == 10) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.MOTION_BLUR, 5, 1);
            }

            if (effect_pos == 11) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.NEON, 200, 50, 100);
            }

            if (effect_pos == 12) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.OIL);
            }

            if (effect_pos == 13) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.OLD);
            }

            if (effect_pos == 14) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.PIXELATE, 9);
            }

            if (effect_pos == 15) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.RELIEF);
            }

            if (effect_pos == 16) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.SHARPEN);
            }

            if (effect_pos == 17) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.SKETCH);
            }

            if (effect_pos == 18) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.SOFT_GLOW);
            }

            if (effect_pos == 19) {
                bm = ImageFilter.applyFilter(bm_effect, ImageFilter.Filter.TV);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only the view changes. scaled and crop_pose_bitmap stay unfiltered, and a later save
            // captures this view, including the effect.
            image_effect.setImageBitmap(bm);

        }
    }

    /**
     * Writes to the public Pictures folder under a per-second timestamped name, so two saves in
     * the same second share one file name. Returns whether the file was written.
     */
    public boolean saveScreenshot(Bitmap bmp) {

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs is only logged. The FileOutputStream below then throws
            // FileNotFoundException and the method returns false.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        filepath = mediaStorageDir.getPath() + File.separator
                + "npdf_effect" + timeStamp + ".jpg"; //Changing image name for each time

        File file1 = new File(filepath);
        try {
            FileOutputStream out = new FileOutputStream(file1);
            // JPEG at quality 50. The bitmap is recycled after the write, which is why every save
            // captures a new screenshot_bmp first.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
            bmp.recycle();
            // Publishes the saved path globally for other screens, once the file is written.
            Utility.img_path = filepath;
            return true;

        } catch (FileNotFoundException e) {
            // Either exception leads to false, which screenshotTask reports as "failed".
            e.printStackTrace();
        } catch (IOException e) {
        }
        return false;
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
     * Nothing resumes here, because the effect already started when the ad was scheduled.
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    /**
     * Logs only to Firebase, unlike the CropFrames version, which also logs to Flurry.
     */
    public void Events(String activity, String type) {

        //For firebase
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("activity", activity);
        bundle.putString("type", type);
        mFirebaseAnalytics.logEvent("cat", bundle);

    }

}
