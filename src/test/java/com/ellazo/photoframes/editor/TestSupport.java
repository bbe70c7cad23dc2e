package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the tests share: fresh hand-off fields, waiting for tasks, taps and test photos. */
final class TestSupport {
    private TestSupport() {
    }

    /** Puts Utility's static hand-off fields back to their start values. */
    static void resetUtility() throws IllegalAccessException {
        // Every field must be public and non-final. Otherwise f.set throws IllegalAccessException.
        for (Field f : Utility.class.getDeclaredFields()) {
            if (f.getType() == String.class) {
                f.set(null, "");
            } else if (f.getType() == int.class) {
                f.setInt(null, 0);
            } else if (!f.getType().isPrimitive()) {
                f.set(null, null);
            }
        }
    }

    /** A PhotoFramesEditor showing frame 2, opened with fresh hand-off fields. */
    static PhotoFramesEditor openEditor() throws Exception {
        resetUtility();
        // Set before buildActivity, because the editor opens showing the frame this field names.
        Utility.photo_frame_no = 2;
        PhotoFramesEditor editor = Robolectric.buildActivity(PhotoFramesEditor.class).setup().get();
        idle();
        return editor;
    }

    static final int PHOTO = Color.rgb(40, 90, 200);

    /** A PhotoFramesEditor showing frame 1, with the test photo picked into it the app's way. */
    static ActivityController<PhotoFramesEditor> editorWithPhoto() throws Exception {
        // The photo must be in Pictures before the picker lists that folder.
        photo("photo.png", PHOTO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Utility.photo_frame_no = 1;
        ActivityController<PhotoFramesEditor> controller = Robolectric.buildActivity(PhotoFramesEditor.class).setup();
        controller.get().findViewById(R.id.pick_photo).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.frame1_cam).performClick();
        pickFromPicker(controller.get(), 100, 0);
        return controller;
    }

    /** The next screen the activity starts, once its task or timer has started it. */
    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent. getNextStartedActivity removes it from the
        // queue, so it cannot be read a second time.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Colours equal but for JPEG's loss. */
    static void assertNear(int expected, int actual) {
        // Passes when the summed channel difference is under 45. For example, (40,90,200) against
        // (55,100,210) is 15+10+10 = 35, which passes. Alpha is not compared.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 45);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 10 ms give about 5 s before failing. Idling first in each round runs what
        // background tasks post back.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Lets the main looper's clock run on, so timers (CountDownTimer, delayed posts) fire. */
    static void advance(long millis) {
        // Moves only the looper's clock; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A finger down and up in the middle of the item at position, as RecyclerTouchListener sees it. */
    static void tapItem(RecyclerView list, int position) {
        // Scrolls first, because findViewByPosition gives null for a row with no view laid out.
        list.scrollToPosition(position);
        idle();
        View child = list.getLayoutManager().findViewByPosition(position);
        touch(list, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        idle();
    }

    /** Sends the given actions, one after another, at one point of the view. */
    static void touch(View view, float x, float y, int... actions) {
        // Every event shares one downTime, so together they form one gesture.
        long down = SystemClock.uptimeMillis();
        for (int action : actions) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A photo of one colour in Pictures, where the picker finds it. */
    static File photo(String name, int color) throws Exception {
        return photo(name, color, 200, 200);
    }

    /** A photo of one colour and the given size in Pictures. */
    static File photo(String name, int color, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // PNG keeps the colour exact, unlike JPEG.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A plain file where the editors' save folder goes, so no save can be written. */
    static void blockSaveFolder() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // createNewFile returns false if the name already exists, so a test can block the folder
        // only once.
        assertTrue(new File(dir, "EllaZoPhotoFrames").createNewFile());
    }

    /** With no save folder, save and share each say the image was not saved, open nothing and keep img_path. */
    static void assertSaveAndShareFail(Activity activity, int save, int share) throws Exception {
        String before = Utility.img_path;
        blockSaveFolder();
        for (int button : new int[]{save, share}) {
            // Cleared so the wait sees this button's toast, not the one before.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            waitFor(() -> "Image not saved!!".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Lets delayed starts fire before checking that nothing was opened.
        advance(2000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, Utility.img_path);
    }

    /** Runs the picker the activity started and hands its answer back, as the system would. */
    static void pickFromPicker(Activity activity, int requestCode, int row) {
        Intent pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(com.fxn.pix.Pix.class, pickerIntent).setup().get();
        // The picker's content view is its ListView, the first child of android.R.id.content.
        android.widget.ListView rows = (android.widget.ListView) ((android.view.ViewGroup)
                picker.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        // receiveResult hands the result to onActivityResult with the request code the picker was
        // started with.
        shadowOf(activity).receiveResult(pickerIntent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
        // Cleared so later checks of started activities do not see the picker.
        shadowOf(activity).clearNextStartedActivities();
    }
}
