/*
 * Shows three category images. Each click sets crop_frame_cat to "cricket_frames", "female_frames"
 * or "male_frames" and then starts CropFrames. The field is assigned before startActivity, so the
 * value is already in place when the next screen is created.
 */
package com.ellazo.photoframes.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.Utility;

/**
 * Lets the user pick a pose category; the choice is stored in the inherited crop_frame_cat field
 * before CropFrames opens.
 */
public class CropFramesCategory extends Utility {

    ImageView cricket_frames_cat, female_frames_cat, male_frames_cat;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_frames_category);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("Poses Catagories");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Title and title color are applied to the toolbar before it becomes the action bar.
        setSupportActionBar(toolbar);


        cricket_frames_cat = (ImageView) findViewById(R.id.cricket_frames_cat);
        cricket_frames_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each pick overwrites the earlier choice, so returning here and picking again
                // replaces the stored category.
                crop_frame_cat = "cricket_frames";
                Intent in = new Intent(CropFramesCategory.this, CropFrames.class);
                startActivity(in);
            }
        });
        female_frames_cat = (ImageView) findViewById(R.id.female_frames_cat);
        female_frames_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                crop_frame_cat = "female_frames";
                Intent in = new Intent(CropFramesCategory.this, CropFrames.class);
                startActivity(in);
            }
        });
        male_frames_cat = (ImageView) findViewById(R.id.male_frames_cat);
        male_frames_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                crop_frame_cat = "male_frames";
                Intent in = new Intent(CropFramesCategory.this, CropFrames.class);
                startActivity(in);
            }
        });

    }
}
