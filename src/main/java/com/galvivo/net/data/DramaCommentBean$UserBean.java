package com.galvivo.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DramaCommentBean$UserBean {
        @Expose
        @SerializedName("username")
        private String username;

        @Expose
        @SerializedName("nickname")
        private String nickname;

        @Expose
        @SerializedName("level")
        private int level;

        public int getLevel() {
            return level;
        }

        // Prefers the decoded nickname; 11-digit phone numbers are masked in the middle.
        public String getDisplayName() {
            String displayName = username;
            // The one-argument decode uses the platform default charset. A '+' turns into a space,
            // so "a+b%21" becomes "a b!", and a stray '%' throws IllegalArgumentException, in which
            // case the nickname is shown as stored.
            if (!TextUtils.isEmpty(nickname)) {
                try {
                    displayName = URLDecoder.decode(nickname);
                } catch (IllegalArgumentException e) {
                    displayName = nickname;
                }
            }
            // When nickname is empty, username must be non-null, because Pattern.matcher throws
            // NullPointerException on null.
            if (isPhoneNumber(displayName)) {
                // A match already means 11 digits. "13800000000" becomes "138****0000".
                return displayName.length() == 11 ? displayName.substring(0, 3) + "****" + displayName.substring(displayName.length() - 4, displayName.length()) : displayName;
            }
            return displayName;
        }

        public boolean isPhoneNumber(String str) {
            // The pattern accepts a 13x or 18x prefix, or 15 followed by any digit but 4, then 8
            // digits, for 11 in total. It is compiled on every call.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
            Matcher m = p.matcher(str);
            return m.matches();
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        @Expose
        @SerializedName("userDetail")
        private DramaCommentBean$UserBean$UserDetailBean userDetail;

        public DramaCommentBean$UserBean$UserDetailBean getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(DramaCommentBean$UserBean$UserDetailBean userDetail) {
            this.userDetail = userDetail;
        }

    }
