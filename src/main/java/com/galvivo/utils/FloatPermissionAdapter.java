/*
 * Checks whether the app may draw overlay windows and prompts the user when it may not. From API
 * 23 it uses Settings.canDrawOverlays and a confirm dialog that opens the overlay settings page;
 * on API 19 to 22 only MIUI ROMs are checked through MiuiUtils, and every other case counts as
 * allowed.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.galvivo.utils.permission.MiuiUtils;
import com.galvivo.utils.permission.RomUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.SampleDialog;

public class FloatPermissionAdapter {

    public static boolean checkOverlayPermission(Activity activity) {
        // A null activity counts as no permission.
        if (activity == null) return false;
        FloatPermissionAdapter adapter = new FloatPermissionAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(activity)) return true;
            SampleDialog dialog = new SampleDialog(activity);
            dialog.setTitle("权限提示");
            dialog.setContent("需要悬浮窗权限，请去设置打开");
            dialog.setRightText("去打开");
            dialog.setLeftText("取消");
            dialog.setListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onItemClick(boolean isConfirm) {
                    dialog.dismiss();
                    if (!isConfirm) return;
                    try {
                        // The package: URI opens the overlay page for this app rather than the
                        // general list.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        intent.putExtra("packageName", activity.getPackageName());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // If the overlay settings screen cannot be launched, falls back to the
                        // app's settings page.
                        CommonUtils.openAppSettings(activity, activity.getPackageName());
                    }
                }
            });
            dialog.show();
            // Returns false at once; the dialog's outcome is not reported back, so callers must
            // check again later.
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (RomUtils.isMiuiRom()) {
                if (!MiuiUtils.checkFloatWindowPermission(activity)) {
                    // Opens MIUI's own permission screen and reports false.
                    adapter.openMiuiPermissionSettings(activity);
                    return false;
                }
            } else {
                return true;
            }
        }
        // Reached below API 19 and on MIUI when the permission is already granted.
        return true;
    }

    public void openMiuiPermissionSettings(Activity activity) {
        MiuiUtils.applyMiuiPermission(activity);
    }
}
