package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

/**
 * Both fields are null when the response omits them.
 */
public class UserResp$UserDetailBean {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("inviteCode")
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getAvatar() {
        return avatar;
    }
}
