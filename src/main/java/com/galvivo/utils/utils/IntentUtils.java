package com.galvivo.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities from any context.
 */
public class IntentUtils {

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /** For a result when the context is an activity, else a plain start. */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(context, intent);
        }
    }
}
