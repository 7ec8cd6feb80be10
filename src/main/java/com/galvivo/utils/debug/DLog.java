/*
 * Sends log lines to logcat and to every registered proxy. The proxy list is copy-on-write, so
 * lines can be written while other threads add or remove proxies. All debug-level entry points end
 * in d(tag, msg), and e handles errors. From here, proxies therefore only get debug and error
 * calls, each with a null third argument.
 */
package com.galvivo.utils.debug;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.galvivo.utils.GlobalApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log: writes to logcat and hands each line on to the registered proxies.
 */
public class DLog {

    private static final String TAG = "Bird";
    private static final List<DLogProxyInterface> proxies = new CopyOnWriteArrayList<>();

    public static void addProxy(DLogProxyInterface proxy) {
        // A proxy already in the list is not added again, so it receives each line once.
        if (!proxies.contains(proxy)) {
            proxies.add(proxy);
        }
    }

    public static void removeProxy(DLogProxyInterface proxy) {
        proxies.remove(proxy);
    }

    public static boolean isDebug() {
        // Returns false while the application context is unset; otherwise it reads the debuggable
        // flag from the app's info.
        return GlobalApp.context != null
                && (GlobalApp.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" for logcat, while the proxies get the
        // raw value, which may be null.
        Log.d(tag, String.valueOf(msg));
        for (DLogProxyInterface p : proxies) {
            p.debug(tag, msg, null);
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(Object msg) {
        d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(Object obj) {
        d(TAG, String.valueOf(obj));
    }

    public static void e(String tag, Object msg) {
        // Unlike d, this passes the proxies the text form, so they never get null here.
        Log.e(tag, String.valueOf(msg));
        for (DLogProxyInterface p : proxies) {
            p.error(tag, String.valueOf(msg), null);
        }
    }
}
