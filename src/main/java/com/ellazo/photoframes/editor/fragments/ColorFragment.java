/*
 * Shows a color slider with an alpha bar and applies the picked color to the text being edited.
 * The editor to change is chosen by the shared `Utility.clas_for_font` flag. A value of "photo"
 * targets `PhotoFramesEditor.text_editor_write`, and "pose" targets
 * `PoseEditor.text_editor_write`, compared without regard to case. Each color change also stores
 * the color as a hex string in `Utility.color`, so other code can read the last choice.
 */
package com.ellazo.photoframes.editor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.ellazo.photoframes.editor.activity.PoseEditor;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public class ColorFragment extends Fragment {

    private static final String TAG = "ColorSeekBar";
    private ColorSeekBar mColorSeekBar;


    public ColorFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, container, false);

        mColorSeekBar = (ColorSeekBar) view.findViewById(R.id.colorSlider);
        // The seed colors come from the `text_colors` array resource, and the slider blends
        // between them across `setMaxPosition(100)` steps.
        mColorSeekBar.setColorSeeds(R.array.text_colors);

        mColorSeekBar.setMaxPosition(100);
        mColorSeekBar.setShowAlphaBar(true);
        mColorSeekBar.setThumbHeight(30);
        mColorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
            @Override
            public void done() {
                Log.i(TAG, "done!");
            }
        });
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                Log.i(TAG, "===colorPosition:" + colorBarPosition
                        + "-alphaPosition:" + alphaBarPosition
                        + "-ColorIndexPosition:" + mColorSeekBar.getColorIndexPosition(color)
                        + "-color:" + color + "===");


                // If `clas_for_font` matches neither value, the color is only logged and
                // `Utility.color` is left as it was. A null flag throws `NullPointerException`
                // here.
                if (Utility.clas_for_font.equalsIgnoreCase("photo")) {
                    PhotoFramesEditor.text_editor_write.setTextColor(mColorSeekBar.getColor());
                    // `Integer.toHexString` writes the ARGB int without padding. For example,
                    // opaque red 0xFFFF0000 becomes "ffff0000", while a fully transparent
                    // 0x00FF0000 becomes "ff0000", because the zero alpha is dropped.
                    String hexcolor=Integer.toHexString(mColorSeekBar.getColor());
                    Utility.color = hexcolor;
                }

                if (Utility.clas_for_font.equalsIgnoreCase("pose")) {
                    PoseEditor.text_editor_write.setTextColor(mColorSeekBar.getColor());
                    String hexcolor=Integer.toHexString(mColorSeekBar.getColor());
                    Utility.color = hexcolor;
                }

            }
        });

        return view;
    }
}
