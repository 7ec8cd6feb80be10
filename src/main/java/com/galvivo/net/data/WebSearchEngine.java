/*
 * A search engine built in code from a name, a URL template, an icon and an int default flag.
 * setStatus changes only that flag.
 */
package com.galvivo.net.data;

/**
 * A browser search engine; url holds {keyword}; isDefault 1 = the default one.
 */
public class WebSearchEngine {
    private String name;
    private String url;
    private String icon;
    /**
     * This is an int flag rather than a boolean, so compare it with 1.
     */
    private int isDefault;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public WebSearchEngine(String name, String url, String icon, int isDefault) {
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.isDefault = isDefault;
    }

    /**
     * Replaces only the default flag; name, url and icon are fixed by the constructor.
     */
    public void setStatus(int isDefault) {
        this.isDefault = isDefault;
    }
}
