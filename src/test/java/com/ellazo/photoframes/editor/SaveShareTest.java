/*
 * Checks save and share from a PhotoFramesEditor that TestSupport has already filled with a photo,
 * after resetting the static Utility state. Save must write a JPEG into Pictures/EllaZoPhotoFrames
 * whose edge shows frame1's border and whose centre shows the photo, then run a progress strip and
 * the interstitial on the main looper. Share must write a "PhotoEdit_" file and start
 * ShareActivity with it. That activity's button must send the file through a chooser as a readable
 * content URI.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Save and share from PhotoFramesEditor: the saved JPEG with its ad, and the share through ShareActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetUtility();
    }

    @Test
    public void saveWritesTheFramedPhotoThenShowsTheReadyAd() throws Exception {
        PhotoFramesEditor editor = TestSupport.editorWithPhoto().get();
        // The interstitial is private, so reflection reads it to follow its readiness before and
        // after the progress strip.
        java.lang.reflect.Field field = PhotoFramesEditor.class.getDeclaredField("mInterstitial");
        field.setAccessible(true);
        MoPubInterstitial ad = (MoPubInterstitial) field.get(editor);

        editor.findViewById(R.id.save_dual_frame).performClick();
        TestSupport.waitFor(() -> "Image Saved!!".equals(ShadowToast.getTextOfLatestToast()));

        File jpeg = new File(Utility.img_path);
        // The JPEG must sit directly in the EllaZoPhotoFrames folder under the public Pictures
        // directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "EllaZoPhotoFrames"), jpeg.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(jpeg.getPath());
        int border = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.frame1).getPixel(0, 0);
        // At x 4, half-way down, the saved image must match frame1's own corner pixel, i.e. the
        // border, while its centre must be the photo.
        TestSupport.assertNear(border, saved.getPixel(4, saved.getHeight() / 2));
        TestSupport.assertNear(TestSupport.PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        View strip = editor.findViewById(R.id.progress_layout);
        // After 1900 ms on the clock the strip must still be showing and the ad ready. The loop
        // then runs main-looper tasks one at a time until the strip hides, after which the ad must
        // no longer be ready.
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
        PhotoFramesEditor editor = TestSupport.editorWithPhoto().get();

        editor.findViewById(R.id.share_dual_frame).performClick();
        Intent next = TestSupport.nextStarted(editor);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // Share writes its own file with the PhotoEdit_ prefix before ShareActivity opens.
        assertTrue(new File(Utility.img_path).getName().startsWith("PhotoEdit_"));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        TestSupport.assertNear(TestSupport.PHOTO, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // As on a device, Pictures lies in the external storage root that the FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap sent = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream));
        TestSupport.assertNear(TestSupport.PHOTO, sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
    }

    @Test
    public void aFailedWriteIsReportedAndNeitherSavesNorShares() throws Exception {
        PhotoFramesEditor editor = TestSupport.editorWithPhoto().get();
        // Uses the shared helper with this editor's save and share button ids.
        TestSupport.assertSaveAndShareFail(editor, R.id.save_dual_frame, R.id.share_dual_frame);
    }
}
