/*
 * Base activity that sets up banner ads for its subclasses. onCreate starts the MoPub SDK once for
 * each of three ad unit strings: top, bottom and medium rectangle. A subclass calls the
 * mopubBanner_* methods after its own setContentView; they find the ad views, assign unit ids and
 * start loading. The two fields keep the views so the subclass can destroy them later. The
 * activity is the listener for every banner.
 */
package com.ellazo.photoframes.editor.activity;

import android.os.Bundle;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.ellazo.photoframes.editor.R;

public class MopubBanner extends MopubInterstitial implements MoPubView.BannerAdListener {
    MoPubView moPubView;
    MoPubView moPubView_bottom;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // initialize the Mobile Ads SDK.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getResources().getString(R.string.mopub_banner_top))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build(), initSdkListener());

        // Each call differs only in the ad unit id passed to the builder, and all of them get the
        // same kind of listener.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getResources().getString(R.string.mopub_banner_bottom))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build(), initSdkListener());

        // initialize the Mobile Ads SDK.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getResources().getString(R.string.mopub_mrect))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build(), initSdkListener());
    }

    /**
     * The listener's callback is empty, so banner loading does not wait for initialization to
     * finish.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
            }
        };
    }


    /**
     * The current layout must contain R.id.adview, otherwise findViewById returns null and the
     * next line throws.
     */
    public void mopubBanner_top() {
        //banner
        this.moPubView = (MoPubView) findViewById(R.id.adview);
        this.moPubView.setAdUnitId(getResources().getString(R.string.mopub_banner_top));
        this.moPubView.loadAd();
        this.moPubView.setBannerAdListener(this);

    }

    public void mopubBanner_bottom() {
        //banner
        this.moPubView_bottom = (MoPubView) findViewById(R.id.adview_bottom);
        this.moPubView_bottom.setAdUnitId(getResources().getString(R.string.mopub_banner_bottom));
        this.moPubView_bottom.loadAd();
        this.moPubView_bottom.setBannerAdListener(this);

    }

    /**
     * Uses the same R.id.adview_bottom view and moPubView_bottom field as mopubBanner_bottom, but
     * with the mrect unit id, so whichever of the two runs last owns that view and is the one
     * destroyed.
     */
    public void mopubBanner_mrect() {
        //banner
        this.moPubView_bottom = (MoPubView) findViewById(R.id.adview_bottom);
        moPubView_bottom.setAdUnitId(getResources().getString(R.string.mopub_mrect));
        this.moPubView_bottom.loadAd();
        this.moPubView_bottom.setBannerAdListener(this);

    }

    /**
     * All five callbacks are empty, so load results, failures, clicks and resizing have no effect
     * here.
     */
    @Override
    public void onBannerLoaded(MoPubView banner) {

    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
