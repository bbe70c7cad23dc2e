/*
 * Robolectric tests of EffectsActivity with native graphics. The activity takes the photo path or
 * the pose bitmap from Utility, applies the effect picked in its dialog grid, saves a JPEG, and
 * records the file's path in Utility.img_path. PhotoFramesEditor then shows that file once it
 * comes back to the front. Results are checked by pixel colour: exact equality for bitmaps in
 * memory, and assertNear for anything decoded from a saved JPEG, since JPEG compression shifts
 * colours slightly.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.EffectsActivity;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.ellazo.photoframes.editor.adapters.EffectsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** EffectsActivity filters the framed photo or the pose, saves it, and the editor reloads the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
    /**
     * The colour asserted at the centre after grid position 6, which EffectsAdapter labels Invert.
     */
    private static final int INVERTED = Color.rgb(215, 165, 55);

    @Before
    public void setUp() throws Exception {
        // Utility's fields are static and outlive each test's activities, so they are put back
        // before every test.
        TestSupport.resetUtility();
    }

    private static Bitmap shown(ImageView view) {
        // Expects the view to hold a BitmapDrawable; any other drawable type fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Opens the effects dialog and taps effect p in its grid. */
    private static void pickEffect(EffectsActivity effects, int p) {
        effects.findViewById(R.id.effects_img_btn).performClick();
        TestSupport.idle();
        // The grid belongs to the dialog that the button opened, not to the activity's own view
        // tree.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.effect_gridview);
        assertTrue(grid.getAdapter() instanceof EffectsAdapter);
        // 19 cells, one per effect name, which is also the bound of the loop in
        // everyEffectGivesABitmapOfThePhotoSize.
        assertEquals(19, grid.getAdapter().getCount());
        // A cell built from the adapter is handed to performItemClick, which fires the grid's item
        // click listener with position p.
        grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
    }

    private static Bitmap applyEffect(EffectsActivity effects, int p) throws Exception {
        final ImageView image = effects.findViewById(R.id.image_effect);
        final Bitmap before = shown(image);
        pickEffect(effects, p);
        // The filtered result arrives asynchronously, so the helper polls until the view holds a
        // different bitmap object than before; it is object identity, not pixel content, that
        // shows a new result has arrived.
        TestSupport.waitFor(() -> image.getDrawable() != null && shown(image) != before);
        return shown(image);
    }

    @Test
    public void effectTabFiltersThePhotoAndTheEditorReloadsTheSavedResult() throws Exception {
        ActivityController<PhotoFramesEditor> controller = TestSupport.editorWithPhoto();
        PhotoFramesEditor editor = controller.get();

        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation_double)).findViewById(R.id.effect).performClick();
        // The tab starts EffectsActivity by intent, and that intent is replayed to build the
        // activity the way the system would.
        Intent next = TestSupport.nextStarted(editor);
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());

        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, next).setup().get();
        Bitmap photo = shown((ImageView) effects.findViewById(R.id.image_effect));
        // The photo is shown at 512 pixels wide, so (256, 256) is its centre.
        assertEquals(512, photo.getWidth());
        assertEquals(TestSupport.PHOTO, photo.getPixel(256, 256));

        // Position 6 is effect number 7 of EffectsActivity, Invert.
        assertEquals(INVERTED, applyEffect(effects, 6).getPixel(256, 256));

        // Saving finishes the activity once the file is written, so waiting for isFinishing shows
        // that the save is done.
        shadowOf(effects).clickMenuItem(R.id.save_effect_img);
        TestSupport.waitFor(effects::isFinishing);
        File jpeg = new File(Utility.img_path);
        assertTrue(jpeg.getName().startsWith("npdf_effect"));
        // Checked with assertNear because the JPEG's colours are not exact.
        TestSupport.assertNear(INVERTED, BitmapFactory.decodeFile(jpeg.getPath()).getPixel(150, 150));

        // Running the editor from pause back to resume, as happens when EffectsActivity closes,
        // makes it show the file at Utility.img_path.
        controller.pause().stop().restart().start().resume();
        Bitmap reloaded = shown((ImageView) editor.findViewById(R.id.touchImg_one));
        TestSupport.assertNear(INVERTED, reloaded.getPixel(reloaded.getWidth() / 2, reloaded.getHeight() / 2));
    }

    @Test
    public void everyEffectGivesABitmapOfThePhotoSize() throws Exception {
        // Only the path is set and no editor is involved, so EffectsActivity reads the photo
        // straight from Utility.frame1_img_path.
        Utility.frame1_img_path = TestSupport.photo("photo.png", TestSupport.PHOTO).getPath();
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();

        // All 19 positions are applied one after another on the same activity, and each result
        // must stay 512 by 512.
        for (int p = 0; p < 19; p++) {
            Bitmap filtered = applyEffect(effects, p);
            assertEquals("effect " + p, 512, filtered.getWidth());
            assertEquals("effect " + p, 512, filtered.getHeight());
        }
        // Position 4, Gray, must give equal red, green and blue values at the centre.
        int gray = applyEffect(effects, 4).getPixel(256, 256);
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
    }

    @Test
    public void posePathFiltersThePoseBitmap() throws Exception {
        // A pose with a 2:1 ratio lets the test check that scaling keeps the ratio.
        Bitmap pose = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        pose.eraseColor(TestSupport.PHOTO);
        Utility.crop_pose_bitmap = pose;
        Utility.pose_editor_effect_activity = "pose_editor";
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();

        Bitmap shown = shown((ImageView) effects.findViewById(R.id.image_effect));
        // The pose is scaled to 512 wide with its ratio kept: 100 by 50 becomes 512 by 256, so its
        // centre is at (256, 128).
        assertEquals(512, shown.getWidth());
        assertEquals(256, shown.getHeight());
        assertEquals(TestSupport.PHOTO, shown.getPixel(256, 128));

        // Invert keeps the scaled 256 height and turns the pose colour into INVERTED.
        Bitmap filtered = applyEffect(effects, 6);
        assertEquals(256, filtered.getHeight());
        assertEquals(INVERTED, filtered.getPixel(256, 128));
    }

    @Test
    public void withNoImageAnEffectIsRefused() throws Exception {
        // After the reset, neither a photo path nor a pose bitmap is set.
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        pickEffect(effects, 4);
        TestSupport.idle();
        // Refusing shows this toast, keeps the effect dialog open and leaves the image view
        // without a drawable.
        assertEquals("No image selected in frame 1!!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ImageView) effects.findViewById(R.id.image_effect)).getDrawable());
    }

    @Test
    public void aFailedSaveIsReportedAndTheScreenStays() throws Exception {
        Utility.frame1_img_path = TestSupport.photo("photo.png", TestSupport.PHOTO).getPath();
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        // With the save folder blocked through TestSupport, the JPEG write must fail.
        TestSupport.blockSaveFolder();

        shadowOf(effects).clickMenuItem(R.id.save_effect_img);
        TestSupport.waitFor(() -> "Image not saved!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(effects.isFinishing());
        // On failure img_path keeps the value it had after the reset, so the editor has nothing
        // new to load.
        assertEquals("", Utility.img_path);
    }
}
