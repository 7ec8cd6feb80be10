package com.galvivo.adv.event;

/**
 * Asks the screen in front to download a file (an app an ad offers); data is its URL.
 */
public class DownloadEvent {
    public Object data;

    public DownloadEvent(Object data) {
        this.data = data;
    }
}
