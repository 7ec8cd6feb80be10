/*
 * Holds cookies in memory in a static map keyed by request host, so every CookiesManager instance
 * in the process shares them. Nothing is written to disk, so they last only as long as the
 * process.
 */
package com.galvivo.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies for the whole process, so a session (the captcha's) lasts across clients.
 */
public class CookiesManager implements CookieJar {

    /**
     * All access synchronizes on this map; each host's list is created on the first save for that
     * host.
     */
    private static final Map<String, List<Cookie>> STORE = new HashMap<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (STORE) {
            List<Cookie> list = STORE.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(url.host(), list);
            }
            for (Cookie cookie : cookies) {
                Iterator<Cookie> it = list.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // A cookie replaces any stored one with the same name and path, so repeated
                    // saves do not pile up copies; the domain is not compared.
                    if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                list.add(cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        synchronized (STORE) {
            List<Cookie> list = STORE.get(url.host());
            if (list != null) {
                Iterator<Cookie> it = list.iterator();
                while (it.hasNext()) {
                    Cookie cookie = it.next();
                    // Expired cookies are dropped only here, when that host is next loaded; the
                    // rest are sent only if Cookie.matches accepts the URL. The lookup uses the
                    // exact request host, so a cookie saved from one host is not offered to
                    // another.
                    if (cookie.expiresAt() < System.currentTimeMillis()) {
                        it.remove();
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
        }
        return result;
    }
}
