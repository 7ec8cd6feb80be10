package com.galvivo.net.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds only the avatar string, nested under the userDetail key.
 */
public class DramaCommentBean$UserBean$UserDetailBean {
        @Expose
        @SerializedName("avatar")
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
