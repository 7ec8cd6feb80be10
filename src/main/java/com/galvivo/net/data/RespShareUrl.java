package com.galvivo.net.data;

/**
 * A shortened share URL.
 */
public class RespShareUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
