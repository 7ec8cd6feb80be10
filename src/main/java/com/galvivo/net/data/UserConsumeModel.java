/*
 * Gson-parsed point costs for four consume types, each read through its own getter.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Points each consume type costs (types 1..4 in key order).
 */
public class UserConsumeModel {
    /**
     * Gson accepts either key for this field, normalPlay or ym3u8Cost; if both appear, the one
     * processed last wins. The three fields below follow the same rule.
     */
    @SerializedName(value = "normalPlay", alternate = {"ym3u8Cost"})
    private int ym3u8Cost;
    @SerializedName(value = "normalDownload", alternate = {"eThunderCost"})
    private int eThunderCost;
    @SerializedName(value = "vipPlay", alternate = {"pThunderCost"})
    private int pThunderCost;
    @SerializedName(value = "vipDownload", alternate = {"noneCost"})
    private int noneCost;

    public int getYm3u8Cost() {
        return ym3u8Cost;
    }

    public int getEThunderCost() {
        return eThunderCost;
    }

    public int getPThunderCost() {
        return pThunderCost;
    }

    public int getNoneCost() {
        return noneCost;
    }
}
