/*
 * Opens the system installer for a downloaded APK. On API 26 and above it first checks permission
 * to install packages; when missing it shows a dialog leading to that settings page and returns
 * without installing, so the caller must call again later. It then requires a .apk path and starts
 * an ACTION_VIEW intent, with a FileProvider content URI from API 24 and a file URI below.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.galvivo.views.SampleActivityDialog;

import java.io.File;

public class InstallHelper {
    public static void install(Activity activity, String localPath) {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean isCanInstall = GlobalApp.context.getPackageManager().canRequestPackageInstalls();
            if (!isCanInstall) {
                SampleActivityDialog.Builder builder = new SampleActivityDialog.Builder();
                builder.setTitle("权限提示");
                builder.setContent("需要安装权限，是否去设置权限？");
                builder.setRightText("去设置");
                builder.setLeftText("不安装了");
                builder.setAction("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                builder.setUri(Uri.parse("package:" + activity.getPackageName()));
                builder.start(activity);
                return;
            } // if （不能安装...）
        } // if （android8.0.0+）
        // Null or non-.apk paths return silently; this runs after the permission step, so the
        // prompt can appear even for a bad path.
        if (localPath == null || !localPath.endsWith(".apk")) return;
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(localPath);
            // The authority must match a FileProvider declared for this package name plus
            // ".fileprovider".
            Uri uri = FileProvider.getUriForFile(GlobalApp.context, GlobalApp.context.getPackageName() + ".fileprovider", file);
            intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI; without it the installer cannot open the
            // file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            GlobalApp.context.startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalApp.context.startActivity(intent);
        }
    }
}
