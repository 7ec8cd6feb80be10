/*
 * Holds the latest created or resumed activity in a static weak reference, so other code can reach
 * it without keeping it alive. Resuming also asks EngineerHelper to show the floating log, and
 * clipboard changes are only logged.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Bundle;

import com.galvivo.engineer.EngineerHelper;
import com.galvivo.utils.debug.DLog;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front (CommonUtils.getCurrentActivity), opens the engineer log on it when
 * that is on, and logs clipboard changes.
 */
public class BirdActivityCallbacks implements Application.ActivityLifecycleCallbacks, ClipboardManager.OnPrimaryClipChangedListener {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A created activity counts as current too, so it is known before it is resumed.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        EngineerHelper.showLogger(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the current one, so
        // finishing a background activity does not drop the one in front.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        DLog.d("BirdActivityCallbacks", "clipboard changed");
    }
}
