package com.galvivo.cast.Utils;

import android.net.Uri;

import com.galvivo.cast.CastProvider;

public class Utils {

    /**
     * The address a renderer fetches the media from: a local file (a path or a file:// uri) goes
     * through the resource server of CastProvider.setPort on this device's address; anything else,
     * and any path while no server or address is known, is returned as it is.
     */
    public static String getPlayUrl(String url) {
        if (url == null || CastProvider.getApplication() == null || CastProvider.getHostAddress() == null) {
            return url;
        }
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        if (path == null || !path.startsWith("/")) {
            return url;
        }
        return "http://" + CastProvider.getHostAddress() + ":" + CastProvider.getApplication().getPort()
                + Uri.encode(path, "/");
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
