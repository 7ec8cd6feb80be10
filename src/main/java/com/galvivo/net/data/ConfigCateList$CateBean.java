package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * color stays a raw string and is never parsed here. An absent id stays 0.
 */
public class ConfigCateList$CateBean {


    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
