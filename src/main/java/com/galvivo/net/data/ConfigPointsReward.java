package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * The invite reward shown on the task header.
 */
public class ConfigPointsReward {
    private String reward;

    public String getReward() {
        return reward;
    }

    /**
     * Reads the "config.points.reward" config entry; null when it is absent.
     */
    public static ConfigPointsReward getConfig() {
        return GlobalConfig.getInstance().getObject("config.points.reward", ConfigPointsReward.class, null);
    }
}
