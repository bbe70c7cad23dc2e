package com.ellazo.photoframes.editor.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Captures a view as it is drawn.
 */
public class Screenshot {

    /**
     * Returns a bitmap of the view at the view's current size. The view must already be laid out.
     */
    public static Bitmap takescreenshot(View v) {
        // createBitmap throws for a zero width or height, which is what an unlaid-out view
        // reports.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
