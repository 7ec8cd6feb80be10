/*
 * Keeps one Handler bound to the main looper, so work posted from any thread runs on the UI
 * thread.
 */
package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class UIHandlerUtils {

    private static UIHandlerUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UIHandlerUtils getInstance() {
        // The instance is created lazily under the class lock; post always queues the task, even
        // when called from the main thread.
        if (instance == null || instance.handler.getLooper() != Looper.getMainLooper()) {
            instance = new UIHandlerUtils();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
