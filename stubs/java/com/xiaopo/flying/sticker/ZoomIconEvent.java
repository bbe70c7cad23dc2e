// Stand-in for the sticker view library's zoom icon event: scales the selected sticker with the finger.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomCurrentSticker(event);
    }

    /**
     * This stub leaves the release empty, while the library's version tells the sticker operation
     * listener that zooming has finished.
     */
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
