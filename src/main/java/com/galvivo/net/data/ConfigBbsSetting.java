package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * The forum (BBS) site settings.
 */
public class ConfigBbsSetting {
    private String bbsUrl;

    public String getBbsUrl() {
        return bbsUrl;
    }

    /**
     * Reads the "config.bbs.setting" config entry; null when it is absent.
     */
    public static ConfigBbsSetting getConfig() {
        return GlobalConfig.getInstance().getObject("config.bbs.setting", ConfigBbsSetting.class, null);
    }
}
