/*
 * A website on the browser home grid, built in code from a name, an address, an icon address and a
 * status. No field has a setter, so each value is fixed at construction.
 */
package com.galvivo.net.data;

/**
 * A website of the browser home grid; status 1 = shown.
 */
public class WebsiteInfo {
    private String name;
    private String url;
    private String iconUrl;
    /**
     * Plain int, so compare it with 1 to decide whether the site is shown.
     */
    private int status;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getStatus() {
        return status;
    }

    public WebsiteInfo(String name, String url, String iconUrl, int status) {
        this.name = name;
        this.url = url;
        this.iconUrl = iconUrl;
        this.status = status;
    }
}
