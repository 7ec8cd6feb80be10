/*
 * Shows short toasts through the global application context, running the toast on the main thread
 * whichever thread calls; show and b forward to showToast.
 */
package com.galvivo.views.widgets;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvivo.utils.GlobalApp;

/**
 * Short toasts from any thread (shown on the main thread).
 */
public class CommonToast {

    private static final CommonToast instance = new CommonToast();

    public static CommonToast getInstance() {
        return instance;
    }

    public static void showToast(String text) {
        // Empty or null text, or no application context yet, shows nothing.
        if (TextUtils.isEmpty(text) || GlobalApp.getContext() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(GlobalApp.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // Reposts the same call to the main looper, where it checks the text and context
            // again.
            new Handler(Looper.getMainLooper()).post(() -> showToast(text));
        }
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void b(String text) {
        showToast(text);
    }
}
