package com.galvivo.download.http;

import java.util.HashMap;
import java.util.Map;

/**
 * A request read by the local proxy server: its path and headers.
 */
public class HttpRequest {
    private final String path;
    private final Map<String, String> headers = new HashMap<>();

    public HttpRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
