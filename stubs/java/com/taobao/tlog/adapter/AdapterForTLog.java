// Stand-in for TLog's adapter (not served): writes to the Android log under tag "TLog"; its level is the lowest one Log.isLoggable allows for that tag.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {

    private static final String TAG = "TLog";
    private static final int[] LEVELS = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
    private static final String NAMES = "VDIWE";

    /** The current level as one letter, V D I W or E. */
    public static String getLogLevel() {
        for (int i = 0; i < LEVELS.length; i++) {
            if (Log.isLoggable(TAG, LEVELS[i])) {
                return String.valueOf(NAMES.charAt(i));
            }
        }
        return "E";
    }

    public static boolean isValid() {
        return true;
    }

    public static void logd(String module, String message) {
        Log.d(TAG, module + ": " + message);
    }

    public static void logi(String module, String message) {
        Log.i(TAG, module + ": " + message);
    }

    public static void logw(String module, String message) {
        Log.w(TAG, module + ": " + message);
    }

    public static void logw(String module, String message, Throwable error) {
        Log.w(TAG, module + ": " + message, error);
    }

    public static void loge(String module, String message) {
        Log.e(TAG, module + ": " + message);
    }

    public static void loge(String module, String message, Throwable error) {
        Log.e(TAG, module + ": " + message, error);
    }
}
