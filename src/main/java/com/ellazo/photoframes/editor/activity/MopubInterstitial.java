package com.ellazo.photoframes.editor.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of MopubBanner.
 */
public class MopubInterstitial extends AppCompatActivity {
}
