package com.galvivo.event;

/**
 * Browser event: type 0 opens or searches data.
 */
public class WebEvent {
    public int type;
    public String data;
    public String url;

    public WebEvent(int type) {
        this.type = type;
    }
}
