// Stand-in for Crashlytics: reported exceptions go to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /**
     * Only logs here; real Crashlytics records a non-fatal report.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
