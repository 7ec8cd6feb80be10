package com.galvivo.views;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Messages run on the looper of the thread that created the handler; the weak reference lets a
 * finished activity be collected, and later messages are dropped.
 */
public class DialogDailySignShare$WorkHandler extends Handler {
    public WeakReference<DialogDailySignShare> activityRef;

    public DialogDailySignShare$WorkHandler(DialogDailySignShare share) {
        this.activityRef = new WeakReference<>(share);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        ((DialogDailySignShare)this.activityRef.get()).showQrCode(msg);
    }
}
