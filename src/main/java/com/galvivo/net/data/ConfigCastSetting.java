package com.galvivo.net.data;

/**
 * Cast settings from config.
 */
public class ConfigCastSetting {
    private String tips;

    public String getTips() {
        return tips;
    }
}
