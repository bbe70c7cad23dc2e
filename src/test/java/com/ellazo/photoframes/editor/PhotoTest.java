/*
 * Checks how a photo reaches frame one of PhotoFramesEditor, and what the editor does when no
 * photo is there. setUp opens a fresh editor and finds the TouchImageView. openPicker walks the
 * pick button and its dialog, and the tests follow it either with a granted permission and a
 * picked file, or with a denied request that leads to the settings screen. The drag and pinch
 * checks read the image matrix through values(), and the last test expects toasts, with no dialog
 * or activity, when the frame is empty.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellazo.photoframes.editor.Utils.TouchImageView;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.fxn.pix.Pix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A photo into the frame (dialog, picker, drag, pinch) and the photo refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * Tests grant this permission on the application shadow, or pass it in a simulated permission
     * result, to choose which path the picker takes.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private PhotoFramesEditor editor;
    private TouchImageView photo;

    @Before
    public void setUp() throws Exception {
        editor = TestSupport.openEditor();
        photo = (TouchImageView) editor.findViewById(R.id.touchImg_one);
    }

    /**
     * Clicks pick_photo, then frame1_cam in the dialog that opens. The dialog must be closed
     * afterwards, and callers then inspect whatever the editor started: a permission request or
     * the picker.
     */
    private void openPicker() {
        editor.findViewById(R.id.pick_photo).performClick();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.frame1_cam).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Copies the nine matrix entries so callers can index them with Matrix.MTRANS_X, MSCALE_X and
     * the like.
     */
    private float[] values() {
        float[] v = new float[9];
        photo.getImageMatrix().getValues(v);
        return v;
    }

    /**
     * Builds a two-pointer event with ids 0 and 1, both at y 180, so only the horizontal gap
     * changes between calls. Sharing one down time keeps the events in one gesture.
     */
    private static MotionEvent twoFingers(long down, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 180;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the coords come meta state 0, button state 0, x and y precision 1, device id 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pickedPhotoFillsTheFrameAndFollowsDragAndPinch() throws Exception {
        shadowOf(editor.getApplication()).grantPermissions(READ);
        TestSupport.photo("red.png", 0xFFCC2211);

        openPicker();
        // The picker must be launched with request code 100, and pickFromPicker answers that same
        // code.
        assertEquals(100, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        TestSupport.pickFromPicker(editor, 100, 0);

        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The longer side of the decoded photo must come out at exactly 512, so pixel (256, 256)
        // lies inside it.
        assertEquals(512, Math.max(shown.getWidth(), shown.getHeight()));
        assertEquals(0xFFCC2211, shown.getPixel(256, 256));
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());

        float[] before = values();
        TestSupport.touch(photo, 100, 100, MotionEvent.ACTION_DOWN);
        TestSupport.touch(photo, 140, 130, MotionEvent.ACTION_MOVE);
        TestSupport.touch(photo, 160, 150, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        float[] dragged = values();
        // The drag goes from (100,100) through (140,130) to (160,150), which is 60 in x and 50 in
        // y in total. The translation must grow by exactly those amounts, within 0.01.
        assertEquals(before[Matrix.MTRANS_X] + 60, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 50, dragged[Matrix.MTRANS_Y], 0.01f);

        long down = SystemClock.uptimeMillis();
        // Shifting pointer index 1 into the action marks the second finger as the one that goes
        // down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        MotionEvent first = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 180, 0);
        photo.dispatchTouchEvent(first);
        // The fingers start 200 apart (60 to 260), then spread to 260 (30 to 290) and to 320 (0 to
        // 320), so the final gap is 1.6 times the first.
        photo.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | second, 60, 260));
        photo.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 30, 290));
        photo.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 0, 320));
        photo.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | second, 0, 320));
        // The scale only has to exceed 1.2 times its value after the drag, a looser bound than the
        // 1.6 spread.
        assertTrue(values()[Matrix.MSCALE_X] > dragged[Matrix.MSCALE_X] * 1.2f);
    }

    @Test
    public void refusedPermissionOffersSettingsAndCancelledPickerChangesNothing() {
        openPicker();
        // Without the permission, openPicker leads to a permission request with code 9921 instead
        // of the picker.
        assertEquals(9921, shadowOf(editor).getLastRequestedPermission().requestCode);
        // The permission request also sits in the started-for-result queue. Taking it off leaves
        // the settings intent as the next entry.
        shadowOf(editor).getNextStartedActivityForResult();

        // A denial must raise an AlertDialog titled "Permission Required" whose positive button
        // opens this app's details page in system settings.
        editor.onRequestPermissionsResult(9921, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission Required", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent settings = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + editor.getPackageName(), settings.getDataString());

        // With the permission granted both on the shadow and in the result, the editor must launch
        // Pix with code 100. Cancelling that launch must leave the frame without a drawable.
        shadowOf(editor.getApplication()).grantPermissions(READ);
        editor.onRequestPermissionsResult(9921, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Pix.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(100, picker.requestCode);

        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertNull(photo.getDrawable());
    }

    @Test
    public void withoutPhotoSaveShareMoreAndEffectRefuse() {
        editor.findViewById(R.id.save_dual_frame).performClick();
        editor.findViewById(R.id.share_dual_frame).performClick();
        editor.findViewById(R.id.more).performClick();
        TestSupport.idle();
        // Save, share and more each toast once, and they all use the text checked on the latest
        // toast.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("No Image in frame", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.effect).performClick();
        TestSupport.idle();
        // Effect uses its own message, and it must neither start an activity nor open a dialog.
        assertEquals("No image selected in frame 1!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
