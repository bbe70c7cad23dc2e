// Stand-in for the Pix picker's bitmap helper.
package com.fxn.utility;

import android.graphics.Bitmap;

public class Utility {

    /** Scales bm so that its longer side is maxSize, keeping its proportions. */
    public static Bitmap getScaledBitmap(int maxSize, Bitmap bm) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        if (w >= h) {
            h = Math.max(1, Math.round(h * (float) maxSize / w));
            w = maxSize;
        } else {
            w = Math.max(1, Math.round(w * (float) maxSize / h));
            h = maxSize;
        }
        return Bitmap.createScaledBitmap(bm, w, h, true);
    }
}
