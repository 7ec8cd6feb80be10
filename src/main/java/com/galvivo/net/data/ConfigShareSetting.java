/*
 * Gson model of the share templates; a field stays null when its key is absent.
 */
package com.galvivo.net.data;

/**
 * Share texts; placeholders {inviteCode}, {movieName}, {shareUrl}.
 */
public class ConfigShareSetting {
    private String shareText;
    /**
     * Template for sharing a drama.
     */
    private String movieShareText;

    public String getShareText() {
        return shareText;
    }

    public String getMovieShareText() {
        return movieShareText;
    }
}
