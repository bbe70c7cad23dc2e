/*
 * Robolectric tests of PhotoFramesList with native graphics. A tapped cell at position p sets
 * Utility.photo_frame_no to p + 1 and starts PhotoFramesEditor, and the editor built from that
 * intent must show mipmap frame<p + 1>. For the first three frames the editor starts at once.
 * Further frames may wait until the main looper idles, which is when the ad step completes.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.ellazo.photoframes.editor.activity.PhotoFramesList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A tapped frame number reaches PhotoFramesEditor, which shows that frame; frames past the third wait for the ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesListTest {
    private PhotoFramesList list;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
        // The looper is idled after setup so the grid has laid out its cells before any test looks
        // them up.
        list = Robolectric.buildActivity(PhotoFramesList.class).setup().get();
        TestSupport.idle();
        grid = list.findViewById(R.id.frames_recycle);
    }

    private Intent next() {
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * The expected frame is found by resource name, frame followed by n, and compared only at
     * pixel (5, 5).
     */
    private void assertEditorShowsFrame(Intent intent, int n) {
        assertEquals(PhotoFramesEditor.class.getName(), intent.getComponent().getClassName());
        PhotoFramesEditor editor = Robolectric.buildActivity(PhotoFramesEditor.class, intent).setup().get();
        ImageView frame = editor.findViewById(R.id.frame_image);
        int expected = BitmapFactory.decodeResource(editor.getResources(),
                editor.getResources().getIdentifier("frame" + n, "mipmap", editor.getPackageName())).getPixel(5, 5);
        assertEquals(expected, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(5, 5));
    }

    /**
     * Sends a raw down and up at the cell's centre, so the grid's own touch handling decides what
     * happens. The cell must be on screen, because findViewByPosition returns null for one that is
     * not.
     */
    private void press(int position) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        TestSupport.touch(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    @Test
    public void tappedFrameOpensTheEditorShowingIt() {
        // Each cell is a third of the grid's width, within one pixel, which means the grid has
        // three columns.
        assertEquals(grid.getWidth() / 3f, grid.getChildAt(0).getWidth(), 1);
        // Position 2 is the third cell, so it maps to frame 3.
        TestSupport.tapItem(grid, 2);

        assertEquals(3, Utility.photo_frame_no);
        assertEditorShowsFrame(next(), 3);
    }

    @Test
    public void firstAndLastCellsMapToFrame1AndFrame24() {
        TestSupport.tapItem(grid, 0);
        assertEditorShowsFrame(next(), 1);

        // Position 23 is the last of the 24 cells and maps to frame 24.
        TestSupport.tapItem(grid, 23);
        assertEquals(24, Utility.photo_frame_no);
        assertEditorShowsFrame(next(), 24);
    }

    @Test
    public void framesPastTheThirdOpenAfterTheAdOrAtOnceWithoutOne() {
        // Frame 4 starts nothing straight away; the editor only starts once the looper idles.
        press(3);
        assertEquals(4, Utility.photo_frame_no);
        assertNull(next());
        TestSupport.idle();
        assertEquals(PhotoFramesEditor.class.getName(), next().getComponent().getClassName());

        // After two presses in a row, one editor has started straight away and a second starts
        // only once the looper idles.
        press(4);
        press(5);
        assertEquals(6, Utility.photo_frame_no);
        assertEquals(PhotoFramesEditor.class.getName(), next().getComponent().getClassName());
        assertNull(next());
        TestSupport.idle();
        assertEquals(PhotoFramesEditor.class.getName(), next().getComponent().getClassName());
    }
}
