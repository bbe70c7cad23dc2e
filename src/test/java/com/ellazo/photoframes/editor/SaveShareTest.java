package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;

import com.ellazo.photoframes.editor.Utils.Utility;
import com.ellazo.photoframes.editor.activity.PhotoFramesEditor;
import com.ellazo.photoframes.editor.activity.ShareActivity;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J8 and J9 from PhotoFramesEditor: the saved JPEG with its ad, and the share through ShareActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    private static final int PHOTO = Color.rgb(40, 90, 200);

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
    }

    private PhotoFramesEditor editorWithPhoto() throws Exception {
        TestSupport.photo("photo.png", PHOTO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Utility.photo_frame_no = 1;
        PhotoFramesEditor editor = Robolectric.buildActivity(PhotoFramesEditor.class).setup().get();
        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation_double)).findViewById(R.id.pick_photo).performClick();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.frame1_cam).performClick();
        TestSupport.pickFromPicker(editor, 100, 0);
        shadowOf(editor).clearNextStartedActivities();
        return editor;
    }

    private static void assertNear(int e, int a) {
        assertTrue(Integer.toHexString(a), Math.abs(Color.red(e) - Color.red(a))
                + Math.abs(Color.green(e) - Color.green(a)) + Math.abs(Color.blue(e) - Color.blue(a)) < 45);
    }

    @Test
    public void saveWritesTheFramedPhotoThenShowsTheReadyAd() throws Exception {
        PhotoFramesEditor editor = editorWithPhoto();
        java.lang.reflect.Field field = PhotoFramesEditor.class.getDeclaredField("mInterstitial");
        field.setAccessible(true);
        MoPubInterstitial ad = (MoPubInterstitial) field.get(editor);

        editor.findViewById(R.id.save_dual_frame).performClick();
        TestSupport.waitFor(() -> "Image Saved!!".equals(ShadowToast.getTextOfLatestToast()));

        File jpeg = new File(Utility.img_path);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "EllaZoPhotoFrames"), jpeg.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(jpeg.getPath());
        int border = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.frame1).getPixel(0, 0);
        assertNear(border, saved.getPixel(4, saved.getHeight() / 2));
        assertNear(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        View strip = editor.findViewById(R.id.progress_layout);
        TestSupport.advance(1900);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(ad.isReady());
        while (strip.getVisibility() == View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(ad.isReady());
    }

    @Test
    public void shareSavesThenOpensShareActivityThatSendsTheImage() throws Exception {
        PhotoFramesEditor editor = editorWithPhoto();

        editor.findViewById(R.id.share_dual_frame).performClick();
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new File(Utility.img_path).getName().startsWith("PhotoEdit_"));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next[0]).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        assertNear(PHOTO, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse(Utility.img_path), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
