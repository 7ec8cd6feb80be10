/*
 * Gson-mapped free-watch settings reached through ConfigSystemCommon.getFreeWatch: an enable flag,
 * a long freeTime and the int values freeClose and freeType. All of them are fixed after parsing,
 * since there are no setters.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

public class ConfigSystemCommon$FreeWatchBean {


    @SerializedName("freeEnable")
    private boolean freeEnable;
    @SerializedName("freeTime")
    private long freeTime;
    @SerializedName("freeClose")
    private int freeClose;
    @SerializedName("freeType")
    private int freeType;

    public int getFreeClose() {
        return freeClose;
    }

    public int getFreeType() {
        return freeType;

    }

    public boolean isFreeEnable() {
        return freeEnable;
    }

    public long getFreeTime() {
        return freeTime;
    }

}
