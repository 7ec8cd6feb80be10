/*
 * System config kept in GlobalConfig under config.system.common. loadConfig fetches and casts it,
 * and getFreeWatch returns the nested free-watch settings, which are null when the JSON has no
 * freeWatch key.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

public class ConfigSystemCommon {

    @SerializedName("freeWatch")
    private ConfigSystemCommon$FreeWatchBean freeWatch;

    public ConfigSystemCommon$FreeWatchBean getFreeWatch() {
        return freeWatch;
    }

    public static ConfigSystemCommon loadConfig() {
        return (ConfigSystemCommon) GlobalConfig.getInstance().getObject("config.system.common", ConfigSystemCommon.class, null);
    }

}
