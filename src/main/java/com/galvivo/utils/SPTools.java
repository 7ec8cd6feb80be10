/*
 * Wraps one private SharedPreferences file with typed get and put calls. Each call looks the file
 * up again through GlobalApp.context, so that context must be set before the first call. Writes
 * use apply, so readers in the process see them at once while the disk write happens in the
 * background.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, kept in one SharedPreferences file.
 */
public class SPTools {

    private static final SPTools instance = new SPTools();

    public static SPTools getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        // Android caches SharedPreferences by name, so repeating this lookup returns the same
        // object each time.
        return GlobalApp.context.getSharedPreferences("bird_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
