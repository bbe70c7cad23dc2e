/*
 * Shows wallpaper thumbnails in a two-column grid and opens WallpaperEditor for the one that is
 * tapped. A tap stores the matching full-image name in Utility.wallpaper_name, which the editor
 * reads in its own onCreate. For the first two items the editor opens directly. For later items, a
 * ready interstitial is shown first and onInterstitialDismissed opens the editor. If the ad is not
 * ready, a new load is requested and the editor opens at once. Screen dimensions are also written
 * to Utility at start-up.
 */
package com.ellazo.photoframes.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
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
import com.ellazo.photoframes.editor.adapters.WallpaperRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WallpapersActivity extends MopubBanner implements MoPubInterstitial.InterstitialAdListener{
    /**
     * A raw list of 23 thumbnail ids; its order must match the names built in onClick, where
     * position i selects bg(i+1).
     */
    ArrayList bg_small=new ArrayList<>(Arrays.asList(R.mipmap.bg1t, R.mipmap.bg2t,R.mipmap.bg3t,
            R.mipmap.bg4t,R.mipmap.bg5t,R.mipmap.bg6t,
            R.mipmap.bg7t,R.mipmap.bg8t, R.mipmap.bg9t,R.mipmap.bg10t,
            R.mipmap.bg11t,R.mipmap.bg12t,R.mipmap.bg13t,R.mipmap.bg14t,
            R.mipmap.bg15t,R.mipmap.bg16t,R.mipmap.bg17t,R.mipmap.bg18t,
            R.mipmap.bg19t,R.mipmap.bg20t,R.mipmap.bg21t,R.mipmap.bg22t,
            R.mipmap.bg23t));

    RecyclerView wallpapers_recycler;

    MoPubInterstitial mInterstitial;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walpapers);

        try {

            mopubBanner_top();
            mopubBanner_bottom();

            // The same ad object is loaded here, reloaded on a miss and reloaded after dismissal,
            // so a later tap may find it ready.
            mInterstitial=new MoPubInterstitial(WallpapersActivity.this,getResources().getString(R.string.mopub_interstitial));
            mInterstitial.setInterstitialAdListener(WallpapersActivity.this);
            mInterstitial.load();


            Toolbar toolbar = (Toolbar) findViewById(R.id.walpapers_toolbar);
            toolbar.setTitle("Wallpapers");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);

            DisplayMetrics displayMetrics=new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Stored in Utility's static fields rather than on this activity.
            Utility.screen_height=displayMetrics.heightPixels;
            Utility.screen_width=displayMetrics.widthPixels;

            wallpapers_recycler=(RecyclerView)findViewById(R.id.wallpapers_recycle);
            wallpapers_recycler.addOnItemTouchListener(new RecyclerTouchListener(this,wallpapers_recycler, new ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // Positions start at zero while image names start at one: a tap at position 4
                    // logs "wallpaper_5" and stores "@mipmap/bg5".
                    int pos=position+1;
                    Events("WallpapersActivity","wallpaper_"+pos);

                    Utility.wallpaper_name="@mipmap/bg"+pos;  //// if wallpapers are jpeg then define extention ...
                       // Only items numbered 3 and above go through the interstitial; positions 0
                       // and 1 always open the editor directly.
                       if(pos>2){

                           if (mInterstitial.isReady()) {
                               mInterstitial.show();
                           }else{
                               // Starts a new load for later taps, then opens the editor at once
                               // so the user is not kept waiting for an ad.
                               mInterstitial.load();
                               Intent intent=new Intent(WallpapersActivity.this,WallpaperEditor.class);
                               startActivity(intent);
                           }

                       }else{

                           Intent intent=new Intent(WallpapersActivity.this,WallpaperEditor.class);
                           startActivity(intent);
                       }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            GridLayoutManager gridLayoutManager=new GridLayoutManager(WallpapersActivity.this,2);
            wallpapers_recycler.setLayoutManager(gridLayoutManager);

            // The adapter receives the thumbnail list; the full image is chosen by position in the
            // click listener, not by the adapter.
            WallpaperRecyclerAdapter wallpaperRecyclerAdapter=new WallpaperRecyclerAdapter(WallpapersActivity.this,bg_small);
            wallpapers_recycler.setAdapter(wallpaperRecyclerAdapter);

        } catch (Exception e) {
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

        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }

    /**
     * Logs the same "cat" event, with activity and type parameters, to Firebase Analytics and to
     * Flurry, where the timed event is ended at once.
     */
    public void Events(String activity,String type){
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(WallpapersActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("activity", activity);
        bundle.putString("type", type);
        mFirebaseAnalytics.logEvent("cat", bundle);


        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("activity", activity);
        articleParams.put("type", type);
        FlurryAgent.logEvent("cat", articleParams,true);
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
        // The editor is opened here, after the user dismisses the ad, and a fresh ad is loaded for
        // the next tap.
        mInterstitial.load();
        Intent intent=new Intent(WallpapersActivity.this,WallpaperEditor.class);
        startActivity(intent);
    }
}
