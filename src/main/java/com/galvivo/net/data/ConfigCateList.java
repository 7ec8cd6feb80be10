package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * list stays null when the key is absent, and enable defaults to false.
 */
public class ConfigCateList {

    @SerializedName("enable")
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }

    @SerializedName("list")
    private List<ConfigCateList$CateBean> list;

    public List<ConfigCateList$CateBean> getList() {
        return list;
    }

}
