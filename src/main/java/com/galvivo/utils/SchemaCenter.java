package com.galvivo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.TabHelper;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.NetHelper;

/**
 * Deep links into the app and the app-file downloads that ads ask for. A link's query may name a
 * tab ("tab"), a page to open ("url") or a file on the app's server to download ("downloadUrl").
 */
public class SchemaCenter {

    public static void handleIntent(Activity activity, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return;
        }
        String tab = uri.getQueryParameter("tab");
        if (!TextUtils.isEmpty(tab)) {
            TabHelper.postTabEvent(tab);
        }
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            JumpCenter.open(activity, url);
        }
        String downloadUrl = uri.getQueryParameter("downloadUrl");
        // Any page can fire such a link, so only a file on the app's own server is downloaded.
        if (!TextUtils.isEmpty(downloadUrl) && TextUtils.equals(Uri.parse(NetHelper.getFullUrl(downloadUrl)).getHost(),
                Uri.parse(ApiDnsManager.getDefaultDomain()).getHost())) {
            startDownload(activity, downloadUrl);
        }
    }

    /** Downloads the file (an app) named by the event's data, with progress, then installs it. */
    public static void startDownload(Activity activity, Object data) {
        if (data == null || TextUtils.isEmpty(data.toString())) {
            return;
        }
        DownloadHelper.getInstance().start2(activity, data.toString());
    }
}
