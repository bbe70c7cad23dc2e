/*
 * Follows the pose flow from CropFramesCategory's cricket entry to the CropFrames grid, then into
 * PoseCrop and PoseEditor. State travels both in intents and in static Utility fields, which setUp
 * resets. A grid tap sets Utility.crop_frame_name to "@mipmap/poseN" for the tapped pose. PoseCrop
 * must cut the picked photo with that pose's mask into Utility.crop_pose_bitmap, and PoseEditor
 * must show that same bitmap. Other tests cover the refusals without a photo or permission, and
 * the downscale of a large photo.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.CropFrames;
import com.ellazo.photoframes.editor.activity.CropFramesCategory;
import com.ellazo.photoframes.editor.activity.PoseCrop;
import com.ellazo.photoframes.editor.activity.PoseEditor;
import com.fxn.pix.Pix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Poses and the crop refusals: category, pose grid, PoseCrop's mask cut and PoseEditor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosesTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
    }

    /**
     * The grid is built from the very intent the category started, so whatever that intent carries
     * reaches CropFrames.
     */
    private CropFrames openPoseGrid() {
        CropFramesCategory category = Robolectric.buildActivity(CropFramesCategory.class).setup().get();
        category.findViewById(R.id.cricket_frames_cat).performClick();
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals(CropFrames.class.getName(), next.getComponent().getClassName());
        CropFrames grid = Robolectric.buildActivity(CropFrames.class, next).setup().get();
        TestSupport.idle();
        return grid;
    }

    @Test
    public void pickedPhotoIsCutWithThePoseMaskAndShownInPoseEditor() throws Exception {
        CropFrames grid = openPoseGrid();
        TestSupport.tapItem((RecyclerView) grid.findViewById(R.id.crop_frames_recyler), 1);
        // Grid positions are zero-based but pose names are one-based: position 1 is pose2.
        assertEquals("@mipmap/pose2", Utility.crop_frame_name);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(PoseCrop.class.getName(), next.getComponent().getClassName());

        PoseCrop crop = Robolectric.buildActivity(PoseCrop.class, next).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        TestSupport.photo("pose.png", Color.BLUE);
        crop.findViewById(R.id.pick_image).performClick();
        // PoseCrop's picker answers request code 1001, not the editor's 100.
        TestSupport.pickFromPicker(crop, 1001, 0);
        crop.findViewById(R.id.crop_image).performClick();
        TestSupport.idle();

        next = shadowOf(crop).getNextStartedActivity();
        assertEquals(PoseEditor.class.getName(), next.getComponent().getClassName());
        Bitmap cut = Utility.crop_pose_bitmap;
        // The centre lies inside the mask and keeps the photo's blue, while corner pixel (2,2) is
        // cut away to full transparency.
        assertEquals(Color.BLUE, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        PoseEditor editor = Robolectric.buildActivity(PoseEditor.class, next).setup().get();
        ImageView shown = editor.findViewById(R.id.frame_image);
        assertSame(cut, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void posesPastTheSecondOpenAfterTheAdAndTheLastIsPose11() {
        CropFrames grid = openPoseGrid();
        RecyclerView poses = grid.findViewById(R.id.crop_frames_recyler);
        TestSupport.tapItem(poses, 0);
        assertEquals("@mipmap/pose1", Utility.crop_frame_name);
        assertEquals(PoseCrop.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // Position 2 is tapped with a raw down and up 5 pixels inside its top-left corner. The
        // name is set at once, but PoseCrop starts only after the looper idles.
        View cell = poses.getLayoutManager().findViewByPosition(2);
        TestSupport.touch(poses, cell.getLeft() + 5, cell.getTop() + 5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("@mipmap/pose3", Utility.crop_frame_name);
        assertNull(shadowOf(grid).getNextStartedActivity());
        TestSupport.idle();
        assertEquals(PoseCrop.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // Position 10 must map to pose11, the last pose as the test's name has it.
        TestSupport.tapItem(poses, 10);
        assertEquals("@mipmap/pose11", Utility.crop_frame_name);
    }

    @Test
    public void cropWithoutPhotoAndRefusedPickerPermissionAreRefused() {
        // The activity is built without an intent, so the pose name is set directly beforehand.
        Utility.crop_frame_name = "@mipmap/pose1";
        PoseCrop crop = Robolectric.buildActivity(PoseCrop.class).setup().get();

        crop.findViewById(R.id.crop_image).performClick();
        assertEquals("Please select image to crop!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());

        crop.findViewById(R.id.pick_image).performClick();
        // Without the permission, pick_image requests it with code 9921, which shows up in the
        // started-for-result queue.
        assertEquals(9921, shadowOf(crop).getNextStartedActivityForResult().requestCode);
        crop.onRequestPermissionsResult(9921, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Approve permissions to open Pix ImagePicker", ShadowToast.getTextOfLatestToast());
        // A denial only toasts and starts no picker; the later grant must start Pix.
        assertNull(shadowOf(crop).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        crop.onRequestPermissionsResult(9921, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Pix.class.getName(),
                shadowOf(crop).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aLargePhotoIsDecodedAtMost2048PixelsASide() throws Exception {
        Utility.crop_frame_name = "@mipmap/pose1";
        PoseCrop crop = Robolectric.buildActivity(PoseCrop.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A 4160 by 3120 photo: halving once gives 2080, still above 2048, so the expected result
        // is a quarter on each side, 1040 by 780, keeping the 4:3 shape.
        TestSupport.photo("large.png", Color.BLUE, 4160, 3120);
        crop.findViewById(R.id.pick_image).performClick();
        TestSupport.pickFromPicker(crop, 1001, 0);

        Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.cam_pic)).getDrawable()).getBitmap();
        assertEquals(1040, shown.getWidth());
        assertEquals(780, shown.getHeight());
    }
}
