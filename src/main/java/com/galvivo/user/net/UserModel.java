package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as cached on the device: the server's user reply plus the remembered
 * password.
 */
public class UserModel extends UserResp {

    @SerializedName("password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserResp.UserBean getUserInfo() {
        return getUser();
    }

    public UserResp.UserBean getTokenInfo() {
        return getUser();
    }

    public UserResp.UserDetailBean getProfile() {
        return getUserDetail();
    }
}
