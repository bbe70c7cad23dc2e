/*
 * Runs the app through to its home screen under Robolectric and saves a picture of it. Splash is
 * built, its consent dialog is accepted, and the test then polls in real time for the intent that
 * Splash starts. That intent is used to build MainActivity, the looper runs once more, and the
 * decor view is drawn into a bitmap that is written out as a PNG.
 */
package com.ellazo.photoframes.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ellazo.photoframes.editor.Utils.Screenshot;
import com.ellazo.photoframes.editor.activity.MainActivity;
import com.ellazo.photoframes.editor.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, not a test: starts Splash, agrees in the privacy dialog, lets the 3-second wait
 * pass, creates the MainActivity that Splash started and writes the home screen to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        Intent next = null;
        // Polls every 100 ms for at most 100 rounds, about 10 seconds, and stops as soon as an
        // intent has been started.
        for (int i = 0; next == null && i < 100; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the work that MainActivity posted during setup run before the screen is captured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap shot = Screenshot.takescreenshot(home.getWindow().getDecorView());
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png.getAbsolutePath());
    }
}
