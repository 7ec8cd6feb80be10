/*
 * Reads the query parameters of a URL into a map.
 */
package com.galvivo.utils.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a URL.
 */
public class UrlUtils {

    public static String getParam(String url, String key) {
        return parseParams(url).get(key);
    }

    public static Map<String, String> parseParams(String url) {
        // A LinkedHashMap keeps names in their order of first appearance.
        Map<String, String> map = new LinkedHashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:" have no query to read, so they give an empty map.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only its first value is kept, already decoded.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
