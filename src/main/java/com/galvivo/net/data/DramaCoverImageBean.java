/*
 * Mutable holder of one cover image address, with a public no-argument constructor, a getter and a
 * setter.
 */
package com.galvivo.net.data;

/**
 * Cover image of a drama.
 */
public class DramaCoverImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DramaCoverImageBean() {
    }
}
