/*
 * Checks that text typed in PhotoFramesEditor's text tab becomes a TextSticker with the expected
 * text, colour and typeface. The helpers open the tab, type into the field and press save, and
 * each one asserts that the text frame is shown or hidden as expected. The chosen font and the
 * colour taken from the ColorSeekBar are read back both from the field and from Utility's static
 * fields. Each test starts from a fresh editor with those fields reset, so picks made in one test
 * never leak into the other.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ellazo.photoframes.editor.Utils.Screenshot;
import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.ellazo.photoframes.editor.fragments.ColorFragment;
import com.ellazo.photoframes.editor.fragments.FontFragment;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Typed text as a text sticker, with the font and colour rules of PhotoFramesEditor.text_sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    private PhotoFramesEditor editor;
    private StickerView stickerView;
    private EditText field;

    @Before
    public void setUp() throws Exception {
        editor = TestSupport.openEditor();
        stickerView = (StickerView) editor.findViewById(R.id.sticker_view);
        field = (EditText) editor.findViewById(R.id.text_editor_write);
    }

    private void openTab() {
        editor.findViewById(R.id.text).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_frame).getVisibility());
    }

    private TextSticker save(String text) {
        field.setText(text);
        editor.findViewById(R.id.save_text).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, editor.findViewById(R.id.text_frame).getVisibility());
        // Returns whatever sticker the view marks as current, so the newest sticker is expected to
        // become the current one.
        return (TextSticker) stickerView.getCurrentSticker();
    }

    private static int darkPixels(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                // A pixel counts as dark only when every channel is below 80: black counts, but
                // (100, 0, 0) does not.
                n += Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80 ? 1 : 0;
            }
        }
        return n;
    }

    private Typeface asset(String file) {
        return Typeface.createFromAsset(editor.getAssets(), "fonts/" + file);
    }

    @Test
    public void typedTextIsAddedAsBlackStickerInTheChosenFont() {
        int darkBefore = darkPixels(Screenshot.takescreenshot(stickerView));
        openTab();
        assertTrue(editor.getFragmentManager().findFragmentById(R.id.open_layout) instanceof FontFragment);

        TextSticker sticker = save("Hello");
        assertEquals(1, stickerView.getStickerCount());
        assertEquals("Hello", sticker.getText());
        assertEquals(Color.BLACK, sticker.getTextPaint().getColor());
        // assertSame needs the very same Typeface object, not just an equal one.
        assertSame(ResourcesCompat.getFont(editor, R.font.actionj), sticker.getTextPaint().getTypeface());
        // At least 200 more dark pixels show that the black text was actually drawn.
        assertTrue(darkPixels(Screenshot.takescreenshot(stickerView)) > darkBefore + 200);

        openTab();
        editor.findViewById(R.id.font_tr2n).performClick();
        assertEquals("tr2n", Utility.font);
        assertSame(ResourcesCompat.getFont(editor, R.font.tr2n), field.getTypeface());
        // Saving an empty field is expected to give the text Pakistan Day rather than an empty
        // sticker.
        sticker = save("");
        assertEquals("Pakistan Day", sticker.getText());
        assertEquals(2, stickerView.getStickerCount());
        assertEquals("Hello", ((TextSticker) stickerView.getStickers().get(0)).getText());
        assertEquals(Color.BLACK, sticker.getTextPaint().getColor());
        // The field shows the resource font, while the sticker is expected to use the face loaded
        // from fonts/tr2n.ttf.
        assertSame(asset("tr2n.ttf"), sticker.getTextPaint().getTypeface());
    }

    @Test
    public void chosenColourReachesTheFieldAndTheStickerWithAnyFont() {
        openTab();
        editor.findViewById(R.id.color_btn).performClick();
        TestSupport.idle();
        assertTrue(editor.getFragmentManager().findFragmentById(R.id.open_layout) instanceof ColorFragment);
        ColorSeekBar slider = (ColorSeekBar) editor.findViewById(R.id.colorSlider);
        // A finger goes down near the left end and moves to 40 % of the width, with no up event,
        // to pick a colour partway along the bar.
        TestSupport.touch(slider, 20, 10, MotionEvent.ACTION_DOWN);
        TestSupport.touch(slider, slider.getWidth() * 0.4f, 10, MotionEvent.ACTION_MOVE);
        int colour = slider.getColor();
        assertTrue(colour != Color.BLACK && Color.alpha(colour) == 255);
        // Integer.toHexString of an opaque colour gives eight digits starting with ff: for
        // example, 0xFF3366CC gives ff3366cc.
        assertEquals(Integer.toHexString(colour), Utility.color);
        assertEquals(colour, field.getCurrentTextColor());

        TextSticker sticker = save("Colour");
        assertEquals(colour, sticker.getTextPaint().getColor());
        // With no font chosen, the sticker keeps the default actionj font.
        assertSame(ResourcesCompat.getFont(editor, R.font.actionj), sticker.getTextPaint().getTypeface());

        String[] fonts = {"tr2n", "blkchcry", "chlorinr", "homoarak"};
        // Asset names are matched with their case, so .ttf and .TTF must match the files exactly.
        String[] files = {"tr2n.ttf", "blkchcry.TTF", "chlorinr.TTF", "homoarak.TTF"};
        for (int i = 0; i < fonts.length; i++) {
            openTab();
            editor.findViewById(R.id.fonts_btn).performClick();
            TestSupport.idle();
            // The button ids follow the pattern font_ plus the font name and are looked up by that
            // name.
            editor.findViewById(editor.getResources().getIdentifier("font_" + fonts[i], "id", editor.getPackageName()))
                    .performClick();
            assertEquals(fonts[i], Utility.font);
            sticker = save("Font and colour");
            assertSame(asset(files[i]), sticker.getTextPaint().getTypeface());
            // The colour picked once is expected to carry over to each later sticker, whatever
            // font is chosen.
            assertEquals(colour, sticker.getTextPaint().getColor());
        }
    }
}
