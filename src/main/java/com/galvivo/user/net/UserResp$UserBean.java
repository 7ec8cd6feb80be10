package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

/**
 * Account fields filled by Gson. id stays 0 and the strings stay null when their keys are absent.
 */
public class UserResp$UserBean {
    @SerializedName("id")
    private int id;
    @SerializedName("token")
    private String token;
    @SerializedName("username")
    private String username;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("ex2")
    private String ex2;
    @SerializedName("name")
    private String name;
    @SerializedName("signature")
    private String signature;
    @SerializedName("inviter")
    private String inviter;

    public String getEx2() {
        return ex2;
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getInviter() {
        return inviter;
    }
}
