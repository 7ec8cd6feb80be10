package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Absent keys leave enable false and list null.
 */
public class ConfigIndexModels {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("list")
    private List<ConfigIndexModels$TagListBean> list;

    public boolean getEnable() {
        return enable;
    }

    public List<ConfigIndexModels$TagListBean> getList() {
        return list;
    }

}
