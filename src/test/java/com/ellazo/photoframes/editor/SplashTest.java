/*
 * Drives Splash under Robolectric through its three first-launch outcomes and checks what each one
 * leaves behind: the launcher preference, the next started activity and whether Splash is
 * finishing. Each test builds the activity and runs the main looper so that the dialog Splash
 * shows at start-up can be reached through ShadowDialog. The tests rely on Robolectric giving each
 * test a fresh application, so stored preferences and the latest dialog never carry over from one
 * test to the next.
 */
package com.ellazo.photoframes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ellazo.photoframes.editor.Utils.AppPreferences;
import com.ellazo.photoframes.editor.activity.MainActivity;
import com.ellazo.photoframes.editor.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The privacy dialog on first launch, the stored consent and the way on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void agreeingStoresConsentAndOpensHome() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Runs the work queued on the main looper before the dialog is looked up.
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.agree).performClick();

        assertEquals("first_launch", AppPreferences.getSharedPrefLauncher(splash, "first_launch"));
        // nextStarted keeps polling for up to 500 rounds, so it still catches a start that Splash
        // makes later from a timer or a task.
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notAgreeingClosesWithoutConsent() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        TestSupport.idle();

        ShadowDialog.getLatestDialog().findViewById(R.id.not_agree).performClick();

        assertTrue(splash.isFinishing());
        // The test expects an empty string here, not the key's own name, which is the value that
        // agree writes.
        assertEquals("", AppPreferences.getSharedPrefLauncher(splash, "first_launch"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchSkipsTheDialog() throws Exception {
        // Saving the preference before Splash is built makes this run look like a later launch.
        AppPreferences.saveSharedPrefLauncher(RuntimeEnvironment.getApplication(), "first_launch", "first_launch");
        Splash splash = Robolectric.setupActivity(Splash.class);
        TestSupport.idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
    }
}
