package com.galvivo.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Objects kept as JSON in SharedPreferences, one key each.
 */
public class PreferencesUtils {

    private static final String DEFAULT_FILE = "bird_objects";

    private static SharedPreferences sp(Context context, Object file) {
        return context.getSharedPreferences(file == null ? DEFAULT_FILE : file.toString(), Context.MODE_PRIVATE);
    }

    /** The object stored under key, or def when there is none or it can't be read. */
    public static <T> T getObject(Context context, String key, Class<T> clazz, T def) {
        String json = sp(context, null).getString(key, null);
        if (json == null) {
            return def;
        }
        try {
            T t = GsonHelper.getInstance().fromJson(json, clazz);
            return t == null ? def : t;
        } catch (Exception e) {
            return def;
        }
    }

    /** Stores the object under key, in the named file (null: the default one). */
    public static void putObject(Context context, String key, Object value, Object file) {
        sp(context, file).edit().putString(key, GsonHelper.getInstance().toJson(value)).apply();
    }

    public static <T> T readObject(Context context, String key, Class<T> clazz, T def) {
        return getObject(context, key, clazz, def);
    }

    public static void saveObject(Context context, String key, Object value, Object file) {
        putObject(context, key, value, file);
    }

    public static void remove(Context context, String key) {
        sp(context, null).edit().remove(key).apply();
    }
}
