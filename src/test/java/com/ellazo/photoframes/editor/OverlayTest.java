/*
 * Drives the editor's overlay tab with native graphics. A click on the overlay button must show
 * the panel and its seek bar, and taps on the first and last thumbnails must put the matching
 * drawable into the overlay image. The seek bar must then set that image's alpha, and a second
 * click on the button must hide the panel again.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The overlay tab, its thumbnail strip (first and last overlay) and the opacity seek bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {

    /**
     * Bitmaps are compared by their centre pixel alone, so two overlays that differ elsewhere but
     * match at the centre would pass.
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void thumbnailShowsItsOverlayAtTheSeekBarsOpacity() throws Exception {
        PhotoFramesEditor editor = TestSupport.openEditor();
        View panel = editor.findViewById(R.id.overlay_frame_layout);
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.overlay_seekBar);
        ImageView overlay = (ImageView) editor.findViewById(R.id.overlay_image);

        editor.findViewById(R.id.overlay).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, seekBar.getVisibility());

        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.overlay_recyler);
        // The strip must have laid out more than two thumbnails, with the second one ending inside
        // the strip's width, before any position is tapped.
        assertTrue(strip.getChildCount() > 2 && strip.getChildAt(1).getRight() <= strip.getWidth());
        int[] positions = {0, 18};
        // Paired by index with positions: position 0 is overlay_1 and position 18, the nineteenth
        // item, is overlay_19.
        int[] overlays = {R.drawable.overlay_1, R.drawable.overlay_19};
        for (int i = 0; i < positions.length; i++) {
            TestSupport.tapItem(strip, positions[i]);
            Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
            assertEquals(centre(BitmapFactory.decodeResource(editor.getResources(), overlays[i])), centre(shown));
        }

        seekBar.setProgress(60);
        // The expected alpha is twice the progress: progress 60 gives 120.
        assertEquals(120, overlay.getImageAlpha());

        editor.findViewById(R.id.overlay).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
