package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a user response. Each section stays null when its JSON key is absent.
 */
public class UserResp {
    @SerializedName("user")
    private UserResp$UserBean user;

    @SerializedName("userDetail")
    private UserResp$UserDetailBean userDetail;

    @SerializedName("pointResult")
    private UserResp$PointResultBean pointResult;

    public UserResp$UserBean getUser() {
        return user;
    }

    public UserResp$UserDetailBean getUserDetail() {
        return userDetail;
    }

    public void setPointResult(UserResp$PointResultBean pointResult) {
        this.pointResult = pointResult;
    }

    public UserResp$PointResultBean getPointResult() {
        return pointResult;
    }
}
