package com.ellazo.photoframes.editor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences, such as the first-launch consent flag.
 */
public class AppPreferences {

    /**
     * Every key shares this one private file, so two features using the same key overwrite each
     * other.
     */
    private static final String PREFS_NAME = "app_preferences";

    /**
     * Returns the stored value for key, or "" when nothing has been stored.
     */
    public static String getSharedPrefLauncher(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void saveSharedPrefLauncher(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() returns before the disk write, but a following getSharedPrefLauncher already
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
