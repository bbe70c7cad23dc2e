// Stand-in for the sticker view library's StickerView: a FrameLayout that draws movable stickers over its children.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * No operation listener is offered here, unlike the library, which reports sticker events through
 * an OnStickerOperationListener.
 */
public class StickerView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float midX;
    private float midY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.GRAY);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Adds the sticker (once) centred in the view and selects it. */
    public void addSticker(final Sticker sticker) {
        if (!stickers.contains(sticker)) {
            stickers.add(sticker);
        }
        handlingSticker = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            placeInCentre(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    placeInCentre(sticker);
                }
            });
        }
        invalidate();
    }

    private void placeInCentre(Sticker sticker) {
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
                (float) getHeight() / sticker.getHeight()));
        sticker.reset();
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        if (sticker == handlingSticker) {
            handlingSticker = null;
        }
        invalidate();
        return removed;
    }

    public boolean removeCurrentSticker() {
        return handlingSticker != null && remove(handlingSticker);
    }

    public void flipCurrentSticker() {
        if (handlingSticker != null) {
            handlingSticker.flip();
            invalidate();
        }
    }

    /** Scales the selected sticker about its centre by how far the finger is from the centre now versus at touch down. */
    public void zoomCurrentSticker(MotionEvent event) {
        // This only scales the sticker, whereas in the library the zoom icon also rotates it by
        // the change in the finger's angle about the sticker's centre.
        if (handlingSticker == null) {
            return;
        }
        float oldDistance = distance(downX, downY, midX, midY);
        if (oldDistance == 0) {
            return;
        }
        float scale = distance(event.getX(), event.getY(), midX, midY) / oldDistance;
        handlingSticker.getMatrix().set(downMatrix);
        handlingSticker.getMatrix().postScale(scale, scale, midX, midY);
        constrain(handlingSticker);
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /** Moves the sticker back inside the view if it went past an edge. */
    private void constrain(Sticker sticker) {
        if (!constrained) {
            return;
        }
        RectF bound = sticker.getMappedBound();
        float dx = 0;
        float dy = 0;
        if (bound.left < 0) {
            dx = -bound.left;
        } else if (bound.right > getWidth()) {
            dx = getWidth() - bound.right;
        }
        if (bound.top < 0) {
            dy = -bound.top;
        } else if (bound.bottom > getHeight()) {
            dy = getHeight() - bound.bottom;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /** Puts each icon at its corner of the sticker's box. */
    private void placeIcons(Sticker sticker) {
        RectF bound = sticker.getMappedBound();
        for (BitmapStickerIcon icon : icons) {
            switch (icon.getPosition()) {
                case BitmapStickerIcon.LEFT_TOP:
                    icon.setCenter(bound.left, bound.top);
                    break;
                case BitmapStickerIcon.RIGHT_TOP:
                    icon.setCenter(bound.right, bound.top);
                    break;
                case BitmapStickerIcon.LEFT_BOTOM:
                    icon.setCenter(bound.left, bound.bottom);
                    break;
                default:
                    icon.setCenter(bound.right, bound.bottom);
                    break;
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (locked || handlingSticker == null) {
            return null;
        }
        placeIcons(handlingSticker);
        for (BitmapStickerIcon icon : icons) {
            if (icon.hit(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && handlingSticker != null) {
            canvas.drawRect(handlingSticker.getMappedBound(), borderPaint);
            placeIcons(handlingSticker);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        // Only one-finger gestures are handled here: a second pointer falls to the default branch,
        // so the library's two-finger pinch zoom and rotation never happen in this stub.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    currentIcon.onActionMove(this, event);
                } else if (mode == MODE_DRAG && handlingSticker != null) {
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    constrain(handlingSticker);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    currentIcon.onActionUp(this, event);
                }
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                currentIcon = null;
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts an icon action or a drag; false when the touch is away from every icon and sticker. */
    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        BitmapStickerIcon icon = findIcon(downX, downY);
        if (icon != null) {
            currentIcon = icon;
            mode = MODE_ICON;
        } else {
            Sticker sticker = findSticker(downX, downY);
            if (sticker == null) {
                // A touch away from every icon and sticker keeps the current selection in this
                // stub, whereas the library clears the selected sticker on such a touch.
                return false;
            }
            handlingSticker = sticker;
            mode = MODE_DRAG;
        }
        downMatrix.set(handlingSticker.getMatrix());
        RectF bound = handlingSticker.getMappedBound();
        midX = bound.centerX();
        midY = bound.centerY();
        if (mode == MODE_ICON) {
            currentIcon.onActionDown(this, event);
        }
        invalidate();
        return true;
    }
}
