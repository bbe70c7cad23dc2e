/*
 * Walks from the WallpapersActivity grid to WallpaperEditor and checks the editor's background,
 * its text stickers and the wallpaper it sets. Taps go through TestSupport, and the intent the
 * list starts is used to build the editor. Each editor's background is matched to the expected
 * mipmap by comparing the pixel at (5, 5). Utility's static fields are reset before each test,
 * since the name of the tapped background is read back from Utility.wallpaper_name.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.WallpaperEditor;
import com.ellazo.photoframes.editor.activity.WallpapersActivity;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A tapped background opens WallpaperEditor; text stickers; set_wallpaper hands 70 % of the capture over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private WallpapersActivity list;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
        list = Robolectric.buildActivity(WallpapersActivity.class).setup().get();
        TestSupport.idle();
        grid = list.findViewById(R.id.wallpapers_recycle);
    }

    private WallpaperEditor openEditor(int n) {
        // Builds the editor from the very intent the list started, so any extras it carries reach
        // the editor.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperEditor.class.getName(), next.getComponent().getClassName());
        WallpaperEditor editor = Robolectric.buildActivity(WallpaperEditor.class, next).setup().get();
        TestSupport.idle();
        ImageView bg = editor.findViewById(R.id.bg_image);
        assertEquals(bgColour(editor, n), ((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(5, 5));
        return editor;
    }

    private static int bgColour(WallpaperEditor editor, int n) {
        // Decodes the mipmap named bg plus n and reads the same pixel at which the editor's
        // background is checked.
        return BitmapFactory.decodeResource(editor.getResources(),
                editor.getResources().getIdentifier("bg" + n, "mipmap", editor.getPackageName())).getPixel(5, 5);
    }

    @Test
    public void textStickerAndSetWallpaperHandOverSeventyPercentOfTheLayout() throws Exception {
        TestSupport.tapItem(grid, 1);
        // Grid positions count from 0 and background names from 1, so position 1 opens bg2.
        assertEquals("@mipmap/bg2", Utility.wallpaper_name);
        WallpaperEditor editor = openEditor(2);
        View nav = editor.findViewById(R.id.bottom_navigation_wallpaper);
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // Counts the stickers already on the layout, so new ones can be checked relative to that
        // number.
        int before = stickers.getStickerCount();

        nav.findViewById(R.id.text).performClick();
        ((EditText) editor.findViewById(R.id.text_editor_write)).setText("Hello");
        editor.findViewById(R.id.save_text).performClick();
        TestSupport.idle();
        assertEquals(before + 1, stickers.getStickerCount());
        nav.findViewById(R.id.text).performClick();
        ((EditText) editor.findViewById(R.id.text_editor_write)).setText("Bye");
        editor.findViewById(R.id.save_text).performClick();
        TestSupport.idle();
        assertEquals(before + 2, stickers.getStickerCount());
        // New stickers are added at the end, so the first typed one sits at index before.
        assertEquals("Hello", ((TextSticker) stickers.getStickers().get(before)).getText());

        nav.findViewById(R.id.set_wallpaper).performClick();
        TestSupport.waitFor(() -> "Wallpaper Set!!".equals(ShadowToast.getTextOfLatestToast()));
        // Robolectric's WallpaperManager shadow keeps the bitmap that was set, read here for the
        // home screen.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(editor)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        View layout = editor.findViewById(R.id.relative_img_layout);
        // The sizes are truncated: a layout 101 px wide gives 70.7, which is cut to 70.
        assertEquals((int) (0.7 * layout.getWidth()), wallpaper.getWidth());
        assertEquals((int) (0.7 * layout.getHeight()), wallpaper.getHeight());
        // The corner pixel of the wallpaper is expected to show the bg2 background.
        assertEquals(bgColour(editor, 2), wallpaper.getPixel(3, 3));
    }

    @Test
    public void backgroundsPastTheSecondOpenAfterTheAdAndTheLastIsBg23() {
        View cell = grid.getLayoutManager().findViewByPosition(2);
        // A raw touch with no idling lets the test check the state before queued work runs. The
        // name is already set, but no activity has been started yet.
        TestSupport.touch(grid, cell.getLeft() + 5, cell.getTop() + 5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("@mipmap/bg3", Utility.wallpaper_name);
        assertNull(shadowOf(list).getNextStartedActivity());
        // The editor is expected to be started only after the looper has run.
        TestSupport.idle();
        openEditor(3);

        // tapItem scrolls to position 22 first, since that cell may be off screen.
        TestSupport.tapItem(grid, 22);
        assertEquals("@mipmap/bg23", Utility.wallpaper_name);
        openEditor(23);
    }
}
