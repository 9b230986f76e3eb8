/*
 * Wraps the private preferences file named by PREFS_NAME, which MainActivity.loadSettings also
 * fills. Reads return the default when a key is absent. Writes use apply, so a read that follows
 * sees the value at once, while the disk write happens later.
 */
package com.ralreto.musicdownload.mp3.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's "MY_PREF" preferences.
 */
public class SharedPrefsUtils {
    public static final String PREFS_NAME = "MY_PREF";
    private final SharedPreferences prefs;

    public SharedPrefsUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String readSharedPrefsString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int readSharedPrefsInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void writeSharedPrefs(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
