package com.ellazo.photoframes.editor.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView whose picture is dragged with one finger and pinch-zoomed with two, through its image
 * matrix. It only moves the picture while the scale type is MATRIX; the editors switch to it after
 * loading a photo.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * This is a working copy that is reloaded from getImageMatrix at every first touch and pinch
     * start, so matrix changes made elsewhere are not lost.
     */
    Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;
    float lastX, lastY;
    boolean dragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // This reloads from the screen because a drag may have changed the matrix since
                // ACTION_DOWN.
                matrix.set(getImageMatrix());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is relative to the previous callback, so 1.1 then 1.1 gives 1.21 in
                // all. Scaling about the focus point keeps the spot between the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In any other scale type the default ImageView handling applies and the picture never
        // moves.
        if (getScaleType() != ScaleType.MATRIX) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, so it can follow the pointers through the whole gesture.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start from the matrix on screen so the current look is kept.
                matrix.set(getImageMatrix());
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into a pinch; dragging stays off until the
                // next first touch.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The pointer count check stops a move event that still carries two fingers from
                // panning the picture.
                if (dragging && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Consuming every event keeps later move and up events coming. The super class's click
        // handling never runs in MATRIX mode.
        return true;
    }
}
