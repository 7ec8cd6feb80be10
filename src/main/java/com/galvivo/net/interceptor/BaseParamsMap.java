/*
 * Static store of query parameters. Writers and the interceptor's reader all lock on the class.
 */
package com.galvivo.net.interceptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters sent with every request (the logged-in user's token).
 */
public class BaseParamsMap {

    private static final Map<String, String> PARAMS = new LinkedHashMap<>();

    public static synchronized void putParam(String key, String value) {
        PARAMS.put(key, value);
    }

    public static synchronized void removeParam(String key) {
        PARAMS.remove(key);
    }

    static synchronized Map<String, String> getParams() {
        // Returns a copy, so the interceptor can iterate while another thread puts or removes
        // entries. The copy keeps insertion order.
        return new LinkedHashMap<>(PARAMS);
    }
}
