package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigIndexCarousel {

    @SerializedName("list")
    private List<ConfigIndexCarousel$ListBean> list;

    public List<ConfigIndexCarousel$ListBean> getList() {
        return list;
    }

    /**
     * Reads the "config.index.carousel" entry with null as the third argument. The cast throws
     * ClassCastException if another type comes back.
     */
    public static ConfigIndexCarousel loadConfig() {
        return (ConfigIndexCarousel) GlobalConfig.getInstance().getObject("config.index.carousel", ConfigIndexCarousel.class, null);
    }

}
