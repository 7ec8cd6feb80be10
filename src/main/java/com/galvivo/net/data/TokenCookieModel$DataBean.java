package com.galvivo.net.data;

import java.util.List;

/**
 * Cookies to set for the BBS site.
 */
public class TokenCookieModel$DataBean {
    private List<String> cookies;

    public List<String> getCookies() {
        return cookies;
    }
}
