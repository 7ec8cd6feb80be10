package com.galvivo.utils.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

/**
 * The floating-window permission on Xiaomi systems (an app-ops check, and the system's page to
 * grant it).
 */
public class MiuiUtils {

    /** Op code of SYSTEM_ALERT_WINDOW in AppOpsManager. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean checkFloatWindowPermission(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean hasFloatPermission(Context context) {
        return checkFloatWindowPermission(context);
    }

    /** Opens the system page for the app's permissions (the vendor one, else the app details). */
    public static void applyMiuiPermission(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        }
    }

    public static void openPermissionSettings(Activity activity) {
        applyMiuiPermission(activity);
    }
}
