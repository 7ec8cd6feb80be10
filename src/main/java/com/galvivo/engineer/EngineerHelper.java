package com.galvivo.engineer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.widget.TextView;

import com.galvivo.views.widgets.CommonToast;

/**
 * Engineer mode: seven quick taps on the version text turn it on (with the floating log), and the
 * log window opens on each screen while it is on.
 */
public class EngineerHelper {

    static final int TAPS = 7;
    static final long TAP_WINDOW = 3000;

    public static void attach(TextView versionText) {
        final long[] taps = new long[TAPS];
        versionText.setOnClickListener(v -> {
            System.arraycopy(taps, 1, taps, 0, TAPS - 1);
            taps[TAPS - 1] = SystemClock.uptimeMillis();
            if (taps[0] == 0 || taps[TAPS - 1] - taps[0] > TAP_WINDOW) {
                return;
            }
            java.util.Arrays.fill(taps, 0);
            EngineerConfig config = EngineerConfig.getInstance();
            config.enabled = true;
            config.loggerEnabled = true;
            config.save();
            CommonToast.showToast("工程模式已打开");
            showLogger(activityOf(v.getContext()));
        });
    }

    /** Opens the floating log on the activity when the logger is on. */
    public static void showLogger(Activity activity) {
        LoggerView logger = LoggerView.getInstance();
        if (logger != null && activity != null) {
            logger.show(activity);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
