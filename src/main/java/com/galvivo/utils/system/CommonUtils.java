/*
 * Static helpers built on the application context from GlobalApp: pixel sizes from display
 * density, a login device id kept in SPTools, clipboard and soft-keyboard calls, and starting
 * outside screens. Several methods are second names that forward to another method here or to
 * UIUtils, so a change to a formula belongs in the method that does the work. Link opening goes
 * through IntentUtils, which adds a new-task flag when the context is not an activity.
 */
package com.galvivo.utils.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.utils.IntentUtils;

import java.util.UUID;

/**
 * Sizes, device id, clipboard, soft keyboard, and opening links and settings.
 */
public class CommonUtils {

    /**
     * Rounds half up for positive values: 10dp at density 2.75 gives 27.5 + 0.5 = 28 pixels.
     */
    public static int dp2px(float dp) {
        return (int) (dp * GlobalApp.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return UIUtils.dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, int dp) {
        return UIUtils.dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return GlobalApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return GlobalApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** This device's id for logging in: made once from ANDROID_ID (or at random) and kept. */
    public static String getUncode() {
        // An empty stored value counts as missing, so the id is computed again on the next call.
        String code = SPTools.getInstance().getString("device_uncode", "");
        if (TextUtils.isEmpty(code)) {
            String androidId = Settings.Secure.getString(GlobalApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The text is hashed with MD5 before it is stored; when ANDROID_ID is empty a random
            // UUID is used instead, so clearing the stored key then yields a different id.
            code = Md5Utils.md5(TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
            SPTools.getInstance().putString("device_uncode", code);
        }
        return code;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The activity in front, or null. */
    public static Activity getCurrentActivity() {
        return BirdActivityCallbacks.getCurrentActivity();
    }

    /**
     * A null info shows the text "null" through String.valueOf; the OK button only closes the
     * dialog.
     */
    public static void showInfo(Context context, Object info) {
        new AlertDialog.Builder(context).setMessage(String.valueOf(info)).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        // Focus comes first because the input method shows for the focused view; SHOW_IMPLICIT
        // asks for the keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens the app's system settings page. */
    public static void openAppSettings(Activity activity, String packageName) {
        openAppDetails(activity, packageName);
    }

    public static void openAppDetails(Activity activity, String packageName) {
        // The package: URI picks which app's details page opens; no exception is caught here,
        // unlike openLink.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    /** Opens the URL outside the app (browser or the app that handles it). */
    public static void openLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A failure to start, such as no app handling the URI, is printed and swallowed, so
        // callers get no signal of it.
        try {
            IntentUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Context context, String url) {
        openLink(context, url);
    }
}
