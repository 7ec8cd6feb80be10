package com.galvivo.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * URL and request-body helpers for the API host.
 */
public class NetHelper {

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * An absolute URL stays as it is; a path is resolved on the API host; empty gives "".
     */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("://")) {
            return url;
        }
        return ApiDnsManager.getDefaultDomain() + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String resolveUrl(String url) {
        return getFullUrl(url);
    }

    public static String formatUrl(String url) {
        return getFullUrl(url);
    }

    public static String getDirectUrl(String url) {
        return getFullUrl(url);
    }

    public static RequestBody toRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }

    public static RequestBody createParams(String key, String value) {
        return RequestBody.create(JSON, new Gson().toJson(Collections.singletonMap(key, value)));
    }
}
