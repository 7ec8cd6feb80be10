package com.galvivo.net.data;

/**
 * A card of the daily sign share page.
 */
public class ConfigSignModel$CldListBean {
    private String title;
    private String subtitle;
    private String imageUrl;
    private String buttonText;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
