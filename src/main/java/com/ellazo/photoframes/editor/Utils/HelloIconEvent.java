package com.ellazo.photoframes.editor.Utils;

import android.view.MotionEvent;
import android.widget.Toast;

import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Event of the heart corner icon of a sticker: greets with a short toast when the icon is released.
 */
public class HelloIconEvent implements StickerIconEvent {

    /**
     * Down and move do nothing, so only lifting the finger from the icon shows the toast.
     */
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // This shows once per release, even after a drag that started on the icon.
        Toast.makeText(stickerView.getContext(), "Hello!", Toast.LENGTH_SHORT).show();
    }
}
