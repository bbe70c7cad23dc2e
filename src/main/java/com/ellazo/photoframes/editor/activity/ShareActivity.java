/*
 * Shows the image saved at Utility.img_path and lets the user send it to other apps through the
 * system share chooser. Top and bottom banners come from MopubBanner. The path is read twice: once
 * at creation to decode the preview, and again on every share tap to build a content URI. Both
 * reads use whatever Utility.img_path holds at that moment, and setup errors are sent to
 * Crashlytics.
 */
package com.ellazo.photoframes.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends MopubBanner
{
    Toolbar share_toolbar;
    ImageView share_img,share_btn;
    File file;
    Bitmap shareBitmap;
    Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mContext = this;
        try
        {
            mopubBanner_top();
            mopubBanner_bottom();
            share_toolbar = (Toolbar)findViewById(R.id.share_toolbar);
            share_toolbar.setTitle("Share");
            share_toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(share_toolbar);
            share_img = (ImageView) findViewById(R.id.share_image);
            file = new File(Utility.img_path);
            // Decodes at full size; decodeFile returns null for a missing or unreadable file, and
            // the ImageView then shows nothing.
            shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            share_img.setImageBitmap(shareBitmap);
            share_btn = (ImageView) findViewById(R.id.share_btn);
            share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This runs on a tap, outside onCreate's try block; getUriForFile throws
                    // IllegalArgumentException if the file lies outside the paths configured for
                    // the provider whose authority is the package name plus ".fileprovider".
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // A wildcard image type lets any app that accepts images appear in the
                    // chooser.
                    shareIntent.setType("image/*");
                    // The saved file is offered through the app's FileProvider as a content URI
                    // that the receiving app is allowed to read.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this,
                            getPackageName() + ".fileprovider", new File(Utility.img_path)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // A chooser is built on every tap, so no default target is remembered.
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    // Logged as soon as the chooser is launched, so it counts share taps, not
                    // completed shares.
                    Events("ShareActivity","img_share");
                }
            });
        }catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }
    @Override
    public void onDestroy() {
        // This screen has no interstitial, so only the two banners are released.
        super.onDestroy();
        if(moPubView!=null){
            moPubView.destroy();
        }
        if(moPubView_bottom!=null){
            moPubView_bottom.destroy();
        }
    }

    /**
     * Same dual logging as the other screens: one "cat" event each to Firebase Analytics and
     * Flurry, with the Flurry timed event ended at once.
     */
    public void Events(String a, String t)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("activity",a);
        params.putString("type",t);
        mFirebaseAnalytics.logEvent("cat", params);

        Map<String, String> articleParams = new HashMap<String, String>();

        articleParams.put("activity",a);
        articleParams.put("type",t);

        FlurryAgent.logEvent("cat", articleParams, true);

        FlurryAgent.endTimedEvent("cat");
    }
}
