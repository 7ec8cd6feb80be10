package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * id is a String here, unlike the int id in CateBean.
 */
public class ConfigIndexCarousel$ListBean {


    @SerializedName("id")
    private String id;
    @SerializedName("cover")
    private String cover;

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }
}
