/*
 * Exercises the sticker features of PhotoFramesEditor on frame 2 through real clicks and touch
 * events. A sticker is added by opening a tab's dialog and clicking one cell of its GridView, and
 * the test then reads back the StickerView's current sticker. A picked sticker is identified by
 * comparing the centre pixel of its bitmap with the centre pixel of the expected resource. The
 * corner icons and the lock are checked with touches at the sticker's mapped bounds and by
 * comparing pixels and matrices before and after.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Screenshot;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sticker grids' index-to-drawable maps and the StickerView's corner icons and lock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    private PhotoFramesEditor editor;
    private StickerView stickerView;

    @Before
    public void setUp() throws Exception {
        editor = TestSupport.openEditor();
        stickerView = (StickerView) editor.findViewById(R.id.sticker_view);
    }

    /**
     * Integer division picks the middle pixel, so a 101 by 101 bitmap gives (50, 50).
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private Sticker pick(int tab, int index) {
        editor.findViewById(tab).performClick();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.sticker_gridview);
        // The cell view comes straight from the adapter, with position and id both set to index,
        // so the grid never has to scroll.
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        return stickerView.getCurrentSticker();
    }

    private void assertShows(Sticker sticker, String name) {
        // The name carries its own type, as in drawable/st_1, so the type argument is passed as
        // null.
        int id = editor.getResources().getIdentifier(name, null, editor.getPackageName());
        Bitmap shown = ((BitmapDrawable) ((DrawableSticker) sticker).getDrawable()).getBitmap();
        assertEquals(name, centre(BitmapFactory.decodeResource(editor.getResources(), id)), centre(shown));
    }

    private Matrix photo() {
        // Copied, so the result keeps the values from this moment and can be compared after later
        // touches.
        return new Matrix(((ImageView) editor.findViewById(R.id.touchImg_one)).getImageMatrix());
    }

    private void tap(float x, float y) {
        TestSupport.touch(stickerView, x, y, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        TestSupport.idle();
    }

    @Test
    public void gridIndexesAddTheirStickers() {
        // The stickers grid runs several sets one after another. Index 18 is st_19 and index 19 is
        // em_1, and each later set starts 25 further on (44, 69, 94), so index 118 is emoticon_25.
        int[] indexes = {0, 18, 19, 44, 69, 94, 118};
        String[] names = {"st_1", "st_19", "em_1", "emj_1", "emoji_1", "emoticon_1", "emoticon_25"};
        for (int i = 0; i < indexes.length; i++) {
            assertShows(pick(R.id.stickers, indexes[i]), "drawable/" + names[i]);
        }
        assertShows(pick(R.id.pak_stickers, 0), "mipmap/sticker1");
        assertShows(pick(R.id.pak_stickers, 9), "mipmap/sticker10");
        assertEquals(indexes.length + 2, stickerView.getStickerCount());
    }

    @Test
    public void cornerIconsFlipZoomGreetAndDelete() {
        Sticker sticker = pick(R.id.pak_stickers, 0);
        RectF box = sticker.getMappedBound();

        tap(box.right, box.top);
        assertTrue(sticker.isFlippedHorizontally());

        // A drag from the bottom-right corner of 30 px each way is expected to widen the sticker
        // by half, within 1 px.
        TestSupport.touch(stickerView, box.right, box.bottom, MotionEvent.ACTION_DOWN);
        TestSupport.touch(stickerView, box.right + 30, box.bottom + 30, MotionEvent.ACTION_MOVE);
        TestSupport.touch(stickerView, box.right + 30, box.bottom + 30, MotionEvent.ACTION_UP);
        RectF zoomed = sticker.getMappedBound();
        assertEquals(box.width() * 1.5f, zoomed.width(), 1f);

        // The remaining taps use the bound after the zoom, not the original box.
        tap(zoomed.left, zoomed.bottom);
        assertEquals("Hello!", ShadowToast.getTextOfLatestToast());

        tap(zoomed.left, zoomed.top);
        assertEquals(0, stickerView.getStickerCount());
    }

    @Test
    public void lockedViewAfterSaveShowsNoIconsAndLetsTouchesReachThePhoto() throws Exception {
        // In the Pix shown here, start opens the picker only when this permission has been
        // granted.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.photo("blue.png", 0xFF1133CC);
        editor.findViewById(R.id.pick_photo).performClick();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.frame1_cam).performClick();
        TestSupport.pickFromPicker(editor, 100, 0);
        Sticker sticker = pick(R.id.pak_stickers, 0);
        RectF box = sticker.getMappedBound();
        Matrix placed = new Matrix(sticker.getMatrix());
        Matrix photoBefore = photo();

        // The drag runs from (20, 20), a point the test treats as outside the sticker. It is
        // expected to move the photo underneath while the sticker's matrix stays as placed.
        TestSupport.touch(stickerView, 20, 20, MotionEvent.ACTION_DOWN);
        TestSupport.touch(stickerView, 50, 60, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        Matrix moved = photo();
        assertNotEquals(photoBefore, moved);
        assertEquals(placed, sticker.getMatrix());

        // Reads a pixel just inside the top-left corner, where the delete icon sits while the view
        // is unlocked. After saving, this pixel is expected to change.
        int withIcon = Screenshot.takescreenshot(stickerView).getPixel((int) box.left + 2, (int) box.top + 2);
        editor.findViewById(R.id.save_dual_frame).performClick();
        // waitFor keeps running the looper until the save's toast appears, for up to 500 rounds of
        // 10 ms.
        TestSupport.waitFor(() -> "Image Saved!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stickerView.isLocked());
        int locked = Screenshot.takescreenshot(stickerView).getPixel((int) box.left + 2, (int) box.top + 2);
        assertNotEquals(withIcon, locked);

        // Once the view is locked, a tap on the delete corner and a drag from the centre must both
        // leave the sticker where it was.
        tap(box.left, box.top);
        TestSupport.touch(stickerView, box.centerX(), box.centerY(), MotionEvent.ACTION_DOWN);
        TestSupport.touch(stickerView, box.centerX() + 40, box.centerY(), MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertEquals(1, stickerView.getStickerCount());
        assertEquals(placed, sticker.getMatrix());
    }
}
