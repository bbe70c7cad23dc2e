// Stand-in for the sticker view library's text sticker: text drawn to fill a fixed box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {

    private static final float MIN_TEXT_SIZE = 8f;

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout staticLayout;

    /** The box is 80% of the screen width and a third of that high. */
    public TextSticker(Context context) {
        // Size is set here from the screen width; the library's text sticker takes it from its
        // background drawable instead.
        width = Math.max(100, (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        height = width / 3;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(height);
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        staticLayout = null;
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        staticLayout = null;
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        staticLayout = null;
        return this;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    /** Shrinks the text size from the box height until the laid-out text fits the box. */
    public TextSticker resizeText() {
        // Starts at the box height and stops at 8 pixels; the library's version runs from 32sp
        // down to 6sp.
        float size = height;
        while (true) {
            textPaint.setTextSize(size);
            staticLayout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
            boolean fits = staticLayout.getHeight() <= height
                    && StaticLayout.getDesiredWidth(text, textPaint) <= width;
            if (fits || size <= MIN_TEXT_SIZE) {
                return this;
            }
            size -= 2f;
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (staticLayout == null) {
            staticLayout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
        }
        canvas.save();
        canvas.concat(getMatrix());
        canvas.translate(0, (height - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
