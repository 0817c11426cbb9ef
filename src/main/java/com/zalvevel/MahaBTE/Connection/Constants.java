package com.zalvevel.MahaBTE.Connection;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves and loads the app's values in its shared preferences, named after the package. A String
 * never saved reads as "".
 */
public class Constants {

    /**
     * Every key lives in one private file named after the package, so keys from all screens share
     * one namespace and must not clash.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void savePrefs(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value is visible to the next load
        // at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void savePrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String loadPrefs(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean loadPrefs(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
