package com.sydetro.sistersbl.utilities;

import android.content.Context;

/**
 * Reads and writes single string values in a private SharedPreferences file.
 */
public class PreferencesHelper {

    public static void saveToPreferences(Context context, String file, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read made right after already sees the value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String getFromPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }
}
