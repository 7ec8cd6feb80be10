package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Both fields are strings; an absent key leaves null.
 */
public class ConfigRoomCarousel$ListBean {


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
