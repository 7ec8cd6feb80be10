package com.galvivo.net.data;

/**
 * Per-drama settings parsed from DramaBean.config.
 */
public class ConfigDrama {
    private long freeDuration;

    public long getFreeDuration() {
        return freeDuration;
    }
}
