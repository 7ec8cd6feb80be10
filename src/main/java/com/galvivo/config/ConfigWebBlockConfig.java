package com.galvivo.config;

import com.galvivo.global.GlobalConfig;

import java.util.List;

/**
 * What the web screen blocks (config "config.web.block"): URL patterns and page element ids.
 */
public class ConfigWebBlockConfig {

    private List<String> blockUrls;
    private List<String> blockElementIds;

    /** The configured rules, or null when there are none. */
    public static ConfigWebBlockConfig getConfig() {
        return GlobalConfig.getInstance().getObject("config.web.block", ConfigWebBlockConfig.class, null);
    }

    public List<String> getBlockUrls() {
        return blockUrls;
    }

    public List<String> getBlockElementIds() {
        return blockElementIds;
    }
}
