package com.galvivo.net.data;

/**
 * An ad of the feed ad list.
 */
public class AdModel {
    private int type;
    private String imageUrl;
    private String linkUrl;

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
