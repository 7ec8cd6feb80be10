/*
 * Gson-mapped holder for the "pointResult" object of a user response, with an integer level and a
 * fractional point value.
 */
package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

public class UserResp$PointResultBean {

    @SerializedName("level")
    private int level;
    @SerializedName("point")
    private double point;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }
}
