/*
 * Main screen of the frame picker. super.onCreate first runs the banner superclass, which starts
 * the ad SDK. The layout is then inflated, the top and bottom banners are loaded into it, the
 * toolbar is set up, and the cycling horizontal pager is filled by HorizontalPagerAdapter.
 * onDestroy releases both banner views.
 */
package com.ellazo.photoframes.editor.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.Utils;
import com.ellazo.photoframes.editor.adapters.HorizontalPagerAdapter;

public class MainActivity extends MopubBanner {

    HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;
    Toolbar toolbar;
    Utils.LibraryObject utils;


    public MainActivity() {
        this.utils = new Utils.LibraryObject();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_infinite);

        // These calls must come after setContentView because they look up the ad views in this
        // layout.
        mopubBanner_top();
        mopubBanner_bottom();

        this.toolbar = findViewById(R.id.toolbar_main);
        this.toolbar.setTitle("Pakistan Day Photo Frames");
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.white));//set the title text color
        setSupportActionBar(this.toolbar);

        horizontalInfiniteCycleViewPager = (HorizontalInfiniteCycleViewPager) findViewById(R.id.hicvp);

        horizontalInfiniteCycleViewPager.setAdapter(new HorizontalPagerAdapter(this, false));

    }

    public void onDestroy() {
        super.onDestroy();

        // The banner fields are only set by the calls in onCreate, so they stay null if onCreate
        // did not get that far.
        if (this.moPubView != null) {
            this.moPubView.destroy();
        }

        if (this.moPubView_bottom != null) {
            this.moPubView_bottom.destroy();
        }
    }
}
