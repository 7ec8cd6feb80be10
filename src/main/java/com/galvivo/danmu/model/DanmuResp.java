package com.galvivo.danmu.model;

/**
 * One danmu from the server: its time (ms), attributes JSON and text.
 */
public class DanmuResp {
    private long danmuTime;
    private String danmuAttrs;
    private String danmuContent;

    public long getDanmuTime() {
        return danmuTime;
    }

    public String getDanmuAttrs() {
        return danmuAttrs;
    }

    public String getDanmuContent() {
        return danmuContent;
    }
}
