// Stand-in for the ColorSeekBar library's colour slider: a gradient bar of seed colours, an optional alpha bar, and thumbs.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour position runs 0..maxPosition along the seeds. The alpha position runs 0..255, where
 * 0 is fully opaque and 255 fully transparent (alpha = 255 - alphaPosition). Before any touch the
 * colour is the first seed, opaque.
 */
public class ColorSeekBar extends View {

    public interface OnInitDoneListener {
        void done();
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int ALPHA_MAX_POSITION = 255;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF colorRect = new RectF();
    private final RectF alphaRect = new RectF();
    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private float thumbHeight;
    private boolean initDone;
    private boolean movingAlpha;
    private OnInitDoneListener onInitDoneListener;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbHeight = 20 * getResources().getDisplayMetrics().density;
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2f);
        thumbBorderPaint.setColor(Color.GRAY);
    }

    /** Reads the seed colours from an array resource of colours. */
    public void setColorSeeds(int resId) {
        TypedArray array = getResources().obtainTypedArray(resId);
        int[] seeds = new int[array.length()];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = array.getColor(i, 0);
        }
        array.recycle();
        colorSeeds = seeds;
        invalidate();
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    /** Thumb height in dp. */
    public void setThumbHeight(float dp) {
        thumbHeight = dp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    /** Called once the bar has been laid out, or at once if that has already happened. */
    public void setOnInitDoneListener(OnInitDoneListener listener) {
        onInitDoneListener = listener;
        if (initDone && listener != null) {
            listener.done();
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /** The colour between the seeds at the colour position, with the alpha of the alpha position. */
    public int getColor() {
        int rgb;
        if (colorSeeds.length == 0) {
            rgb = 0;
        } else if (colorSeeds.length == 1 || maxPosition <= 0) {
            rgb = colorSeeds[0];
        } else {
            float f = (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
            int i = Math.min((int) f, colorSeeds.length - 2);
            float t = f - i;
            int a = colorSeeds[i];
            int b = colorSeeds[i + 1];
            rgb = Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t),
                    mix(Color.blue(a), Color.blue(b), t));
        }
        int alpha = 255 - alphaBarPosition;
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    /** The index of the seed nearest in RGB to the colour (alpha ignored), or -1 if there are no seeds. */
    public int getColorIndexPosition(int color) {
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < colorSeeds.length; i++) {
            int dr = Color.red(colorSeeds[i]) - Color.red(color);
            int dg = Color.green(colorSeeds[i]) - Color.green(color);
            int db = Color.blue(colorSeeds[i]) - Color.blue(color);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (showAlphaBar ? thumbHeight * 2 : thumbHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = thumbHeight / 2f;
        float half = thumbHeight / 6f;
        float left = getPaddingLeft() + radius;
        float right = w - getPaddingRight() - radius;
        float colorY = getPaddingTop() + radius;
        colorRect.set(left, colorY - half, right, colorY + half);
        alphaRect.set(left, colorY + thumbHeight - half, right, colorY + thumbHeight + half);
        if (!initDone) {
            initDone = true;
            if (onInitDoneListener != null) {
                onInitDoneListener.done();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbHeight / 2f;
        int color = getColor();
        if (colorSeeds.length > 1) {
            barPaint.setShader(new LinearGradient(colorRect.left, 0, colorRect.right, 0, colorSeeds, null,
                    Shader.TileMode.CLAMP));
        } else {
            barPaint.setShader(null);
            barPaint.setColor(colorSeeds.length == 1 ? colorSeeds[0] : Color.BLACK);
        }
        canvas.drawRect(colorRect, barPaint);
        float colorX = colorRect.left + colorRect.width() * colorBarPosition / Math.max(1, maxPosition);
        thumbPaint.setColor(color | 0xFF000000);
        canvas.drawCircle(colorX, colorRect.centerY(), radius, thumbPaint);
        canvas.drawCircle(colorX, colorRect.centerY(), radius, thumbBorderPaint);
        if (showAlphaBar) {
            barPaint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, color | 0xFF000000,
                    color & 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, barPaint);
            float alphaX = alphaRect.left + alphaRect.width() * alphaBarPosition / ALPHA_MAX_POSITION;
            thumbPaint.setColor(color);
            canvas.drawCircle(alphaX, alphaRect.centerY(), radius, thumbPaint);
            canvas.drawCircle(alphaX, alphaRect.centerY(), radius, thumbBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                movingAlpha = showAlphaBar && event.getY() > colorRect.centerY() + thumbHeight / 2f;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            default:
                break;
        }
        return true;
    }

    private void moveThumb(float x) {
        float fraction = colorRect.width() > 0 ? (x - colorRect.left) / colorRect.width() : 0f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        if (movingAlpha) {
            alphaBarPosition = Math.round(fraction * ALPHA_MAX_POSITION);
        } else {
            colorBarPosition = Math.round(fraction * maxPosition);
        }
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
    }
}
