package com.galvivo.net.data;

/**
 * Cookie JSON carried in the JWT payload.
 */
public class TokenCookieModel {
    private TokenCookieModel$DataBean data;

    public TokenCookieModel$DataBean getData() {
        return data;
    }
}
