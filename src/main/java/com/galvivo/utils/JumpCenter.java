package com.galvivo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.module.ActivityWeb;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.net.NetHelper;

/**
 * Opens a page in the app's web screen, or the login screen.
 */
public class JumpCenter {

    /** A path is taken on the API host; an empty URL opens nothing. */
    public static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ActivityWeb.start(context, NetHelper.getFullUrl(url));
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void jumpToUrl(Context context, String url) {
        open(context, url);
    }

    public static void toLogin(Context context) {
        ActivityLoginV2.start(context);
    }

    public static void startLogin(Context context) {
        toLogin(context);
    }
}
