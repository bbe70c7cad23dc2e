/*
 * Exercises PoseEditor, which reads its pose from the static Utility.crop_pose_bitmap, so setUp
 * resets Utility and stores a green circle there before any editor is built. Tabs are reached
 * through the bottom navigation by tab(), and the private interstitial is read by reflection so
 * its readiness can be checked. The tests check the saved JPEG's background and pose pixels, that
 * text and sticker additions stack, and when share and effect start their activities. A null pose
 * must make the editor toast and finish.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.EffectsActivity;
import com.ellazo.photoframes.editor.activity.PoseEditor;
import com.ellazo.photoframes.editor.activity.ShareActivity;
import com.mopub.mobileads.MoPubInterstitial;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** PoseEditor's background, text, stickers, save, share and effect, and its refusal without a pose. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoseEditorTest {
    /**
     * The circle has radius 80 at (100,100) on a 200-pixel square, so the corners, about 141 from
     * the centre, stay transparent and only the middle is green.
     */
    private static final int POSE = Color.rgb(30, 160, 60);

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
        Bitmap pose = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(POSE);
        new Canvas(pose).drawCircle(100, 100, 80, paint);
        // Must be set before buildActivity, because the editor reads it during setup.
        Utility.crop_pose_bitmap = pose;
    }

    /**
     * Clicks the navigation item's view for the given id, then idles the main looper so work
     * posted by the click runs.
     */
    private static void tab(PoseEditor editor, int id) {
        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation_double)).findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * mInterstitial is private, so it is read by reflection; the tests use its isReady() to see
     * what state the ad is in at each step.
     */
    private static MoPubInterstitial ad(PoseEditor editor) throws Exception {
        java.lang.reflect.Field field = PoseEditor.class.getDeclaredField("mInterstitial");
        field.setAccessible(true);
        return (MoPubInterstitial) field.get(editor);
    }

    @Test
    public void poseOverTheChosenBackgroundIsSavedWithTextAndStickers() throws Exception {
        PoseEditor editor = Robolectric.buildActivity(PoseEditor.class).setup().get();
        // The editor must show the very bitmap object stored in Utility.
        assertSame(Utility.crop_pose_bitmap,
                ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frame_image)).getDrawable()).getBitmap());

        tab(editor, R.id.pick_photo);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bg_frame_layout).getVisibility());
        // Position 2 is the third background, which must be mipmap bg3; only pixel (0,0) is
        // compared.
        TestSupport.tapItem((RecyclerView) editor.findViewById(R.id.bg_recyler), 2);
        int bg3 = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.bg3).getPixel(0, 0);
        assertEquals(bg3, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bg_image)).getDrawable()).getBitmap().getPixel(0, 0));

        editor.findViewById(R.id.save_pose_frame).performClick();
        // The save is awaited by polling for the success toast rather than by a single idle.
        TestSupport.waitFor(() -> "Image Saved!!".equals(ShadowToast.getTextOfLatestToast()));
        File jpeg = new File(Utility.img_path);
        assertTrue(jpeg.getName().startsWith("PsliveCamEditor_"));
        Bitmap saved = BitmapFactory.decodeFile(jpeg.getPath());
        // At (4,4) the circle is transparent, so the background shows through, while the centre
        // must be the green pose; assertNear allows for JPEG loss.
        TestSupport.assertNear(bg3, saved.getPixel(4, 4));
        TestSupport.assertNear(POSE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        StickerView stickers = editor.findViewById(R.id.sticker_view);
        tab(editor, R.id.text);
        ((EditText) editor.findViewById(R.id.text_editor_write)).setText("Hello");
        editor.findViewById(R.id.save_text).performClick();
        // Each save_text adds a new TextSticker rather than replacing the old one, so index 0
        // still holds "Hello" after "Bye" is added.
        assertEquals("Hello", ((TextSticker) stickers.getStickers().get(0)).getText());
        tab(editor, R.id.text);
        ((EditText) editor.findViewById(R.id.text_editor_write)).setText("Bye");
        editor.findViewById(R.id.save_text).performClick();
        assertEquals("Hello", ((TextSticker) stickers.getStickers().get(0)).getText());
        assertEquals("Bye", ((TextSticker) stickers.getStickers().get(1)).getText());

        tab(editor, R.id.stickers);
        // The sticker tab opens a dialog with a grid, and clicking its first item adds a third
        // sticker after the two texts.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.sticker_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(3, stickers.getStickerCount());
    }

    @Test
    public void aFailedWriteIsReportedAndNeitherSavesNorShares() throws Exception {
        PoseEditor editor = Robolectric.buildActivity(PoseEditor.class).setup().get();
        // Uses the shared helper with this editor's save and share button ids.
        TestSupport.assertSaveAndShareFail(editor, R.id.save_pose_frame, R.id.share_pose_frame);
    }

    @Test
    public void shareOpensShareActivityAfterTheAdThenAtOnce() throws Exception {
        PoseEditor editor = Robolectric.buildActivity(PoseEditor.class).setup().get();

        editor.findViewById(R.id.share_pose_frame).performClick();
        // The first share starts ShareActivity while the ad is not ready; the second also starts
        // it at once, with the ad ready by then.
        assertEquals(ShareActivity.class.getName(), TestSupport.nextStarted(editor).getComponent().getClassName());
        assertFalse(ad(editor).isReady());

        editor.findViewById(R.id.share_pose_frame).performClick();
        assertEquals(ShareActivity.class.getName(), TestSupport.nextStarted(editor).getComponent().getClassName());
        assertTrue(ad(editor).isReady());
    }

    @Test
    public void effectTabOpensEffectsOnThePoseAfterTheAd() throws Exception {
        PoseEditor editor = Robolectric.buildActivity(PoseEditor.class).setup().get();
        tab(editor, R.id.effect);
        assertFalse(ad(editor).isReady());
        // Besides starting EffectsActivity, the tab must leave "pose_editor" in
        // Utility.pose_editor_effect_activity.
        assertEquals(EffectsActivity.class.getName(), TestSupport.nextStarted(editor).getComponent().getClassName());
        assertEquals("pose_editor", Utility.pose_editor_effect_activity);
    }

    @Test
    public void withoutAPoseItRefusesAndCloses() {
        // With no pose stored, the editor must toast and finish during its own setup.
        Utility.crop_pose_bitmap = null;
        PoseEditor editor = Robolectric.buildActivity(PoseEditor.class).setup().get();
        assertEquals("Sorry, couldn't get image. Please try again!!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
