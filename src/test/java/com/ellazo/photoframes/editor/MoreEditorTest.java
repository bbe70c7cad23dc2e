/*
 * Robolectric tests of MoreEditor with native graphics; it is reached from PhotoFramesEditor's
 * more tab and shows the edited image. Its bottom tabs fill a single strip, more_recycler_view,
 * with frames, letters and symbols, or numbers. A tap on a strip item adds that picture as a
 * sticker to sticker_view_more. The tests compare sticker bitmaps with their mipmap sources by a
 * single pixel, and check that saving writes a PhotoEditMore_ JPEG whose path goes into
 * Utility.img_path, that sharing starts ShareActivity, and that a flip turns the image about its Y
 * axis.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.MoreEditor;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.ellazo.photoframes.editor.activity.ShareActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The more tab saves and opens MoreEditor; its frames, letters, numbers, flip, save and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreEditorTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Taps item p of the bottom strip and gives the bitmap of the sticker it added. */
    private static Bitmap tapSticker(MoreEditor more, int p) {
        StickerView stickers = more.findViewById(R.id.sticker_view_more);
        // The count is read first so the new sticker can be found at that index, the end of the
        // list, after the tap.
        int count = stickers.getStickerCount();
        TestSupport.advance(500);
        TestSupport.tapItem((RecyclerView) more.findViewById(R.id.more_recycler_view), p);
        assertEquals(count + 1, stickers.getStickerCount());
        DrawableSticker added = (DrawableSticker) stickers.getStickers().get(count);
        return ((BitmapDrawable) added.getDrawable()).getBitmap();
    }

    private static void assertSticker(int resource, MoreEditor more, int p) {
        Bitmap expected = BitmapFactory.decodeResource(more.getResources(), resource);
        // Only the centre pixels of the resource and of the sticker are compared.
        assertEquals(centre(expected), centre(tapSticker(more, p)));
    }

    private static void tab(MoreEditor more, int id) {
        ((BottomNavigationView) more.findViewById(R.id.bottom_navigation_more)).findViewById(id).performClick();
        TestSupport.idle();
    }

    @Test
    public void moreTabOpensMoreEditorOnTheSavedImageThatSavesAndShares() throws Exception {
        PhotoFramesEditor editor = TestSupport.editorWithPhoto().get();
        ((BottomNavigationView) editor.findViewById(R.id.top_navigation_double)).findViewById(R.id.more).performClick();
        Intent intent = TestSupport.nextStarted(editor);
        assertEquals(MoreEditor.class.getName(), intent.getComponent().getClassName());

        MoreEditor more = Robolectric.buildActivity(MoreEditor.class, intent).setup().get();
        // assertNear is used because the image shown has been through a saved file.
        Bitmap shown = ((BitmapDrawable) ((ImageView) more.findViewById(R.id.more_frame_image)).getDrawable()).getBitmap();
        TestSupport.assertNear(TestSupport.PHOTO, centre(shown));

        tab(more, R.id.frames_more);
        // Pixel (0, 0) of frame_1 is the reference: strip item 0 on the frames tab must give a
        // sticker with the same corner pixel.
        int frame = BitmapFactory.decodeResource(more.getResources(), R.mipmap.frame_1).getPixel(0, 0);
        assertEquals(frame, tapSticker(more, 0).getPixel(0, 0));

        more.findViewById(R.id.save_img_more).performClick();
        TestSupport.waitFor(() -> "Image Saved!!".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Utility.img_path);
        assertTrue(saved.getName().startsWith("PhotoEditMore_"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Pixel 4 of the middle row lies in the frame border, while the centre still shows the
        // photo, so the saved file has the frame drawn over the image.
        TestSupport.assertNear(frame, jpeg.getPixel(4, jpeg.getHeight() / 2));
        TestSupport.assertNear(TestSupport.PHOTO, centre(jpeg));

        TestSupport.advance(2000);
        more.findViewById(R.id.share_img_more).performClick();
        assertEquals(ShareActivity.class.getName(), TestSupport.nextStarted(more).getComponent().getClassName());
    }

    @Test
    public void lettersSymbolsAndNumbersMapToTheirStickers() throws Exception {
        MoreEditor more = Robolectric.buildActivity(MoreEditor.class).setup().get();

        tab(more, R.id.alphabets_more);
        RecyclerView strip = more.findViewById(R.id.more_recycler_view);
        TestSupport.waitFor(() -> strip.getAdapter() != null);
        // 61 items: 26 letters at positions 0 to 25, then 35 Greek symbols at positions 26 to 60.
        assertEquals(61, strip.getAdapter().getItemCount());
        assertSticker(R.mipmap.letter_1, more, 0);
        assertSticker(R.mipmap.letter_26, more, 25);
        assertSticker(R.mipmap.greek_symbol1, more, 26);
        assertSticker(R.mipmap.greek_symbol35, more, 60);

        tab(more, R.id.numbers_more);
        // Waits until the strip holds the 10 digits; position n gives num_n, so 3 gives num_3.
        TestSupport.waitFor(() -> strip.getAdapter().getItemCount() == 10);
        assertSticker(R.mipmap.num_0, more, 0);
        assertSticker(R.mipmap.num_3, more, 3);
        assertSticker(R.mipmap.num_9, more, 9);
    }

    @Test
    public void aSaveAfterAShareOpensNothingWhenItsAdCloses() throws Exception {
        MoreEditor more = Robolectric.buildActivity(MoreEditor.class).setup().get();
        more.findViewById(R.id.share_img_more).performClick();
        assertEquals(ShareActivity.class.getName(), TestSupport.nextStarted(more).getComponent().getClassName());

        more.findViewById(R.id.save_img_more).performClick();
        TestSupport.waitFor(() -> "Image Saved!!".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.advance(2000);

        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void flipTurnsTheImageOverThenBack() {
        MoreEditor more = Robolectric.buildActivity(MoreEditor.class).setup().get();
        ImageView image = more.findViewById(R.id.more_frame_image);

        tab(more, R.id.flip_image_more);
        // The flip animates to 180 degrees about the Y axis within the 1200 ms advanced; a second
        // flip turns it back to 0.
        TestSupport.advance(1200);
        assertEquals(180f, image.getRotationY(), 0.01f);

        tab(more, R.id.flip_image_more);
        TestSupport.advance(1200);
        assertEquals(0f, image.getRotationY(), 0.01f);
    }

    @Test
    public void aFailedWriteIsReportedAndNeitherSavesNorShares() throws Exception {
        MoreEditor more = Robolectric.buildActivity(MoreEditor.class).setup().get();
        // Both the save button and the share button are run through TestSupport's check for a
        // failed write.
        TestSupport.assertSaveAndShareFail(more, R.id.save_img_more, R.id.share_img_more);
    }
}
