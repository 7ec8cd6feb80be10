package com.galvivo.net.data;

import java.util.List;

/**
 * Cookie JSON carried in the JWT payload.
 */
public class TokenCookieModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Cookies to set for the BBS site.
     */
    public static class DataBean {
        private List<String> cookies;

        public List<String> getCookies() {
            return cookies;
        }
    }
}
