/*
 * Shows a two-column grid of eleven pose images and, on a tap, stores the chosen pose in
 * Utility.crop_frame_name and opens PoseCrop. Banner ads come from the MopubBanner base class, and
 * one interstitial is created and loaded in onCreate. From the third pose onward, a tap shows the
 * interstitial if it is ready, and PoseCrop then opens from onInterstitialDismissed rather than
 * from the tap. If the ad is not ready, it is reloaded and PoseCrop opens at once. Each tap is
 * logged to Firebase and Flurry through Events.
 */
package com.ellazo.photoframes.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.ClickListener;
import com.ellazo.photoframes.editor.Utils.RecyclerTouchListener;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.adapters.CropFramesAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CropFrames extends MopubBanner implements MoPubInterstitial.InterstitialAdListener {

    RecyclerView crop_frames_recyler;
    CropFramesAdapter cropFramesAdapter;
    /**
     * Eleven pose resource ids in display order. The name built in onClick assumes that grid
     * position p holds pose(p+1).
     */
    ArrayList crop_frames_small = new ArrayList(Arrays.asList(R.mipmap.pose1, R.mipmap.pose2,
            R.mipmap.pose3, R.mipmap.pose4,
            R.mipmap.pose5, R.mipmap.pose6,
            R.mipmap.pose7, R.mipmap.pose8,
            R.mipmap.pose9, R.mipmap.pose10, R.mipmap.pose11));

    /**
     * One interstitial serves every tap. It is loaded in onCreate, and loaded again after each
     * dismissal or whenever a tap finds it not ready.
     */
    MoPubInterstitial mInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_frames_list);

        mopubBanner_top();
        mopubBanner_bottom();

        //creating the ad
        mInterstitial = new MoPubInterstitial(CropFrames.this, getResources().getString(R.string.mopub_interstitial));
        //registering for inter ad events (interface)
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();


        crop_frames_recyler = (RecyclerView) findViewById(R.id.crop_frames_recyler);

        crop_frames_recyler.addOnItemTouchListener(new RecyclerTouchListener(this,
                crop_frames_recyler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Click positions start at 0 while pose names start at 1. Tapping position 4 gives
                // get_pos 5, logs "pose5" and stores "@mipmap/pose5".
                int get_pos = position + 1;
                Events("CropFrames", "pose" + get_pos);
                Utility.crop_frame_name = "@mipmap/pose".concat(String.valueOf(get_pos));


                // Only the first two poses skip the ad check. When the ad is shown, nothing starts
                // here, so the name stored above must already be set for the later navigation.
                if (get_pos > 2) {
                    if (mInterstitial.isReady()) {
                        mInterstitial.show();
                    } else {
                        // Asks for a new ad for a later tap without waiting for it. The user goes
                        // to PoseCrop right away.
                        mInterstitial.load();
                        Intent in = new Intent(CropFrames.this, PoseCrop.class);
                        startActivity(in);
                    }
                } else {
                    Intent in = new Intent(CropFrames.this, PoseCrop.class);
                    startActivity(in);
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        RecyclerView.LayoutManager recyclerViewLayoutManager_small = new GridLayoutManager(this, 2);
        crop_frames_recyler.setLayoutManager(recyclerViewLayoutManager_small);
        cropFramesAdapter = new CropFramesAdapter(CropFrames.this, crop_frames_small);
        crop_frames_recyler.setAdapter(cropFramesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover banners or an interstitial that were never created.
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
        // Loads the next ad, then performs the navigation held back by the tap that showed this
        // ad.
        mInterstitial.load();
        Intent in = new Intent(CropFrames.this, PoseCrop.class);
        startActivity(in);
    }

    /**
     * Both trackers receive the same "cat" event with activity and type.
     */
    public void Events(String activity, String type) {

        //For firebase
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("activity", activity);
        bundle.putString("type", type);
        mFirebaseAnalytics.logEvent("cat", bundle);

        //For flurry
        Map<String, String> map = new HashMap<>();
        map.put("activity", activity);
        map.put("type", type);
        // Flurry records the event as timed and ends it immediately, so each call yields one
        // completed entry.
        FlurryAgent.logEvent("cat", map, true);
        FlurryAgent.endTimedEvent("cat");
    }

}
