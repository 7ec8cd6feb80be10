/*
 * Reports whether the app may draw overlay windows and, when it may not, sends the user toward the
 * setting that grants it. On Android M and above it asks Settings.canDrawOverlays and, if that is
 * false, shows a two-button dialog whose right button opens the system overlay-permission screen
 * for this package. On KitKat up to M on MIUI it asks MiuiUtils and opens the MIUI permission
 * page. A false result only means the prompt was shown; the grant is never awaited.
 */
package com.galvivo.player.float_video;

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
    public static boolean checkFloatPermission(final Activity activity) {
        if (null == activity) {
            return false;
        }
        // Built only so the MIUI branch can reach the instance method openMiuiPermission.
        final FloatPermissionAdapter adapter = new FloatPermissionAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                SampleDialog dialog = new SampleDialog(activity);
                dialog.setTitle("权限提示");
                dialog.setContent("需要悬浮窗权限，请去设置打开");
                dialog.setRightText("去打开");
                dialog.setLeftText("取消");
                dialog.setListener(new SampleDialog.OnDialogListener() {
                    @Override
                    public void onItemClick(boolean isRight) {
                        // Both buttons close the dialog; only the right one goes on to open
                        // settings.
                        dialog.dismiss();
                        if (!isRight)
                            return;
                        //以下部分就是跳转到指定页面
                        try {
                            Intent intent = new Intent(
                                    "android.settings.action.MANAGE_OVERLAY_PERMISSION");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package: data URI points the overlay screen at this app instead
                            // of the full app list.
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            intent.putExtra("packageName", activity.getPackageName());
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // If starting the overlay screen throws, the app's details page is
                            // opened instead.
                            CommonUtils.openAppDetails(activity, activity.getPackageName());
                        }
                    }
                });
                dialog.show();
                // Returns false at once while the dialog stays up, so the user's later choice
                // never changes this result.
                return false;
            } else {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && RomUtils.isMiui()) {
            if (!MiuiUtils.hasFloatPermission(activity)) {
                adapter.openMiuiPermission(activity);
                return false;
            } else {
                return true;
            }
        } else {
            // Below KitKat, or below M on a non-MIUI device, no check is made and permission is
            // assumed.
            return true;
        }
    }

    /**
     * 小米单独授予
     * android.permission.SYSTEM_ALERT_WINDOW权限
     */
    public void openMiuiPermission(final Activity context) {
        MiuiUtils.openPermissionSettings(context);
    }
}
