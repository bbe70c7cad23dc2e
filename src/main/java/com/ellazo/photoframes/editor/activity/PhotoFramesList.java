/*
 * Shows a three-column grid of 24 frame thumbnails. A tap stores the tapped frame's 1-based number
 * in Utility.photo_frame_no and opens PhotoFramesEditor. Top and bottom banners come from
 * MopubBanner, and an interstitial is loaded when the screen is created. For frames numbered above
 * three, a ready interstitial is shown first, and the editor is then opened from
 * onInterstitialDismissed, so that ad callback finishes the navigation. Every tap is logged
 * through Events, and onDestroy releases both banners and the interstitial.
 */
package com.ellazo.photoframes.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.ClickListener;
import com.ellazo.photoframes.editor.Utils.RecyclerTouchListener;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.adapters.PhotoFramesRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PhotoFramesList extends MopubBanner implements MoPubInterstitial.InterstitialAdListener
{
    Toolbar toolbar;
    RecyclerView frames_recycle;
    MoPubInterstitial mInterstitial;
    /**
     * Mipmap resource ids in display order: grid cell i shows entry i and stands for frame number
     * i+1, so reordering this list changes which frame the editor gets.
     */
    ArrayList frames_tiny = new ArrayList(Arrays.asList(R.mipmap.frame1s, R.mipmap.frame2s, R.mipmap.frame3s, R.mipmap.frame4s, R.mipmap.frame5s, R.mipmap.frame6s, R.mipmap.frame7s, R.mipmap.frame8s, R.mipmap.frame9s, R.mipmap.frame10s, R.mipmap.frame11s, R.mipmap.frame12s,
            R.mipmap.frame13s, R.mipmap.frame14s, R.mipmap.frame15s, R.mipmap.frame16s, R.mipmap.frame17s, R.mipmap.frame18s, R.mipmap.frame19s, R.mipmap.frame20s, R.mipmap.frame21s, R.mipmap.frame22s, R.mipmap.frame23s, R.mipmap.frame24s));

    /**
     * Number of the last tapped frame, counted from 1: tapping cell 0 sets it to 1, and tapping
     * the last cell (position 23) sets it to 24.
     */
    int pos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_list);
        // Any exception during setup is sent to Crashlytics and swallowed, so the activity stays
        // open with whatever had been built before the throw.
        try
        {
            mopubBanner_top();
            mopubBanner_bottom();

            // Loading at creation gives the ad time to be ready by the first tap on a frame above
            // three; the ad unit id comes from a string resource.
            mInterstitial = new MoPubInterstitial(this,getResources().getString(R.string.mopub_interstitial));
            mInterstitial.setInterstitialAdListener(this);
            mInterstitial.load();

            toolbar = (Toolbar) findViewById(R.id.toolbar_frame);
            toolbar.setTitle("Photo Frames");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
            frames_recycle = (RecyclerView) findViewById(R.id.frames_recycle);
            frames_recycle.addOnItemTouchListener(new RecyclerTouchListener(PhotoFramesList.this, frames_recycle, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Example: tapping the fifth cell gives position 4, so pos is 5; the event
                    // type is "frame5" and the ad branch below is taken.
                    pos = position+1;
                    Events("PhotoFramesList","frame"+pos);
                    // Set before any activity is started, so it already holds the choice whether
                    // the editor opens here or later from onInterstitialDismissed.
                    Utility.photo_frame_no  = pos;
                    // frames after the third show an interstitial first when one is ready
                    if(pos>3)
                    {
                        if(mInterstitial.isReady())
                        {
                            mInterstitial.show();
                        }
                        else {
                            // With no ad ready, a fresh load is requested and the editor opens at
                            // once, so the user never waits on an ad.
                            mInterstitial.load();
                            Intent intent = new Intent(PhotoFramesList.this, PhotoFramesEditor.class);
                            startActivity(intent);
                        }
                    }
                    else {
                        Intent intent = new Intent(PhotoFramesList.this, PhotoFramesEditor.class);
                        startActivity(intent);
                    }
                }
                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            // Three columns: the 24 thumbnails fill 8 rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            frames_recycle.setLayoutManager(gridLayoutManager);
            // The list was built as a raw ArrayList, but every element is an int resource id boxed
            // as Integer, so this cast matches what the adapter receives.
            PhotoFramesRecyclerAdapter adapter = new PhotoFramesRecyclerAdapter(this, (ArrayList<Integer>) frames_tiny);
            frames_recycle.setAdapter(adapter);
        }catch (Exception e)
        {
            Crashlytics.logException(e);
        }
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
        if(moPubView!=null){
            moPubView.destroy();
        }
        if(moPubView_bottom!=null){
            moPubView_bottom.destroy();
        }
        // mInterstitial stays null if onCreate threw before creating it, hence the check before
        // destroy.
        if(mInterstitial!=null){
            mInterstitial.destroy();
        }
    }

    /**
     * Sends the same activity/type pair as a "cat" event to Firebase Analytics (as a Bundle) and
     * to Flurry (as a map); the Flurry event is started as timed and ended straight away.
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

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    /**
     * Nothing is retried here; a later tap on a frame above three calls load again when no ad is
     * ready.
     */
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
        // Opens the editor for the tap that showed the ad (photo_frame_no was already set then)
        // and reloads so the next qualifying tap can show another ad.
        Intent intent = new Intent(PhotoFramesList.this, PhotoFramesEditor.class);
        startActivity(intent);
        mInterstitial.load();
    }
}
