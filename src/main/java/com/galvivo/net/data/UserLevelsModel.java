/*
 * Gson-parsed user level holding its number, name, daily points and daily limit, plus switches for
 * download, ad-free and HD and the texts shown for the level.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A user level and what it allows.
 */
public class UserLevelsModel {
    /**
     * Accepts roleType or level as the key; when both are present, the one processed last wins.
     */
    @SerializedName(value = "roleType", alternate = {"level"})
    private int level;
    @SerializedName("name")
    private String name;
    /**
     * Filled from signReward or dailyPoints by the same rule.
     */
    @SerializedName(value = "signReward", alternate = {"dailyPoints"})
    private int dailyPoints;
    /** Free plays and free downloads a day (-1: no limit). */
    @SerializedName("limit")
    private int limit;
    /**
     * Fields without SerializedName are matched by their Java names. An absent boolean stays
     * false, so a missing switch means not allowed.
     */
    private boolean downloadAllowed;
    private boolean adFree;
    private boolean hdAllowed;
    private String title;
    private String desc;
    private String subTitle;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getLimit() {
        return limit;
    }

    public int getDailyPoints() {
        return dailyPoints;
    }

    public boolean isDownloadAllowed() {
        return downloadAllowed;
    }

    public boolean isAdFree() {
        return adFree;
    }

    public boolean isHdAllowed() {
        return hdAllowed;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
