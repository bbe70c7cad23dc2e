/*
 * Shows a splash image and then opens MainActivity after about three seconds. An AsyncTask reads
 * the "first_launch" preference off the main thread. Until that value equals "first_launch", a
 * privacy dialog that cannot be cancelled is shown first. Agreeing saves the value, so later
 * launches skip the dialog, while declining just closes the splash. Both paths play zoom
 * animations and start a thread that sleeps three seconds, then starts MainActivity and finishes
 * this activity unless it is already finishing.
 */
package com.ellazo.photoframes.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.AppPreferences;

public class Splash extends Activity
{
    Activity mActivity;
    Context mContext;
    ImageView promo_img,promo_img2;
    Animation androidZoomInAnimation,androidZoomOutAnimation, slide_out_right;
    /**
     * Preference value read in the background; onPostExecute receives the same value as its
     * argument.
     */
    String launcher;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mActivity = this;
        mContext = this;
        promo_img = (ImageView)findViewById(R.id.promo_img);
        // doInBackground reads the preference off the main thread; onPostExecute then runs on the
        // UI thread, where the dialog and animations are started.
        new first_launch().execute();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public class first_launch extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            launcher= AppPreferences.getSharedPrefLauncher(mContext,"first_launch");
            return launcher;
        }
        @Override
        public void onPreExecute() {
        }
        @Override
        public void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // the policy dialog is shown until the user has agreed once
            if(!s.equals("first_launch")){
                privacy_policy();
            }
            else
            {
                androidZoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
                promo_img.startAnimation(androidZoomInAnimation);

                // Zoom-in starts at once; onFinish swaps in the zoom-out after 1.5 s, and the 500
                // ms ticks do nothing.
                new CountDownTimer(1500, 500) {
                    @Override
                    public void onTick(long l) {
                    }
                    @Override
                    public void onFinish() {
                        androidZoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_animation);
                        promo_img.startAnimation(androidZoomOutAnimation);
                    }
                }.start();

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The sleep runs off the UI thread, so the splash stays on screen and
                            // responsive for about three seconds after the check completes.
                            Thread.sleep(3000);
                            // A splash already closed by back opens nothing.
                            if (isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            startActivity(intent);
                            finish();
                            // Called right after finish() so the switch to MainActivity uses these
                            // slide animations.
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    public void privacy_policy()
    {
        View dialogView = LayoutInflater.from(Splash.this).inflate(R.layout.privacy_dialog, null);
        final AlertDialog gdpr_alert = new AlertDialog.Builder(Splash.this).create();
        // Back presses and outside taps cannot dismiss the dialog, so the only ways out are the
        // agree and not-agree buttons.
        gdpr_alert.setCancelable(false);
        gdpr_alert.setView(dialogView);
        TextView policy = (TextView) dialogView.findViewById(R.id.privacy_policy);
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-privacy.example/privacy-policy.html"));
                // NEW_TASK launches the browser view in its own task.
                browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browse);
            }
        });
        TextView not_agree = (TextView) dialogView.findViewById(R.id.not_agree);
        not_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Nothing is saved on decline, so the dialog appears again on the next launch.
                finish();
            }
        });
        TextView agree = (TextView) dialogView.findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Key and value are both "first_launch", which is exactly what the check in
                // onPostExecute looks for on later launches.
                AppPreferences.saveSharedPrefLauncher(mContext, "first_launch", "first_launch");

                gdpr_alert.dismiss();
                androidZoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
                promo_img.startAnimation(androidZoomInAnimation);

                androidZoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_animation);
                promo_img.startAnimation(androidZoomOutAnimation);

                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try {
                            // Same three-second delay and finishing check as the returning-user
                            // path, counted from the moment the user agrees.
                            Thread.sleep(3000);
                            // A splash already closed by back opens nothing.
                            if (isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        gdpr_alert.show();
    }
}
