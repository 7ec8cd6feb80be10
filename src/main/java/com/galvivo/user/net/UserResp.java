/*
 * Gson fills this object from a user response. The "user" and "userDetail" objects become the
 * nested beans below and are read through getters only. "pointResult" becomes a
 * UserResp$PointResultBean, which callers can also replace through its setter. Any part missing
 * from the JSON stays null, and a missing int id stays 0.
 */
package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

public class UserResp {
    @SerializedName("user")
    private UserBean user;

    @SerializedName("userDetail")
    private UserDetailBean userDetail;

    @SerializedName("pointResult")
    private UserResp$PointResultBean pointResult;

    public UserBean getUser() {
        return user;
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }

    /**
     * The only setter on the response, so callers can replace the point data while user and
     * userDetail keep their parsed values.
     */
    public void setPointResult(UserResp$PointResultBean pointResult) {
        this.pointResult = pointResult;
    }

    public UserResp$PointResultBean getPointResult() {
        return pointResult;
    }

    /**
     * Account fields from the "user" JSON object, with getters and no setters. For example,
     * BirdFormatUtils.syncInviteCode passes getUsername to the invite-code request.
     */
    public static class UserBean {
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

    /**
     * Avatar URL and invite code from the "userDetail" JSON object; each stays null when the
     * response leaves it out.
     */
    public static class UserDetailBean {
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

    public static class UserVipBean {
    }
}
