package com.galvivo.adv.model;

import java.io.Serializable;

/**
 * One ad of a slot: its picture, texts and where a click goes (adType 0 a url, 1 a download).
 */
public class AdvItemModel implements Serializable {
    private boolean adOpen;
    /** 2 = not for this device. */
    private int adDevice;
    private int adPosition;
    private String adKey;
    private int adType;
    private String adUrl;
    private String adPic;
    /** 1 = custom view (notification) / smooth scroll (card). */
    private int adStyle;
    private String adTitle;
    private String adContent;

    public boolean isAdOpen() {
        return adOpen;
    }

    public int getAdDevice() {
        return adDevice;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdPic() {
        return adPic;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdContent() {
        return adContent;
    }
}
