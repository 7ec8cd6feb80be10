/*
 * Gson-mapped comment record with vote and report counters, a time stamp, a nested list of replies
 * of the same type, and the posting user. Three extra flags, expanded, liked and reported, live
 * only on the client and are changed through setters. UserBean turns the stored username and
 * nickname into the text shown for the author, masking 11-digit numbers that match its phone
 * pattern.
 */
package com.galvivo.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DramaCommentBean {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("movieId")
    private int movieId;

    @Expose
    @SerializedName("movieKey")
    private String movieKey;

    @Expose
    @SerializedName("commentId")
    private int commentId;

    @Expose
    @SerializedName("userId")
    private int userId;

    @Expose
    @SerializedName("commentContent")
    private String commentContent;

    @Expose
    @SerializedName("commentStatus")
    private int commentStatus;

    @Expose
    @SerializedName("commentUp")
    private int commentUp;

    @Expose
    @SerializedName("commentDown")
    private int commentDown;

    @Expose
    @SerializedName("commentReply")
    private int commentReply;

    @Expose
    @SerializedName("commentReport")
    private int commentReport;

    @Expose
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Replies nest as the same type, so a reply can carry replies of its own; the list is null
     * when the key is absent.
     */
    @Expose
    @SerializedName("commentReplyList")
    private List<DramaCommentBean> commentReplyList;

    @Expose
    @SerializedName("user")
    private UserBean user;

    private boolean expanded;
    private boolean liked;
    private boolean reported;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getMovieKey() {
        return movieKey;
    }

    public void setMovieKey(String movieKey) {
        this.movieKey = movieKey;
    }

    /**
     * commentId, userId, commentStatus and updateTime have getters only, so they keep their parsed
     * values.
     */
    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }


    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentStatus() {
        return commentStatus;
    }


    public int getCommentUp() {
        return commentUp;
    }

    public void setCommentUp(int commentUp) {
        this.commentUp = commentUp;
    }

    public int getCommentDown() {
        return commentDown;
    }

    public void setCommentDown(int commentDown) {
        this.commentDown = commentDown;
    }

    public int getCommentReply() {
        return commentReply;
    }

    public void setCommentReply(int commentReply) {
        this.commentReply = commentReply;
    }

    public int getCommentReport() {
        return commentReport;
    }

    public void setCommentReport(int commentReport) {
        this.commentReport = commentReport;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    public List<DramaCommentBean> getCommentReplyList() {
        return commentReplyList;
    }

    public void setCommentReplyList(List<DramaCommentBean> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Holds the author fields used by getDisplayName, plus a level and nested details; everything
     * except level can be replaced through setters.
     */
    public static class UserBean {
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
            // The username is the fallback when the nickname is null or empty, so it must then be
            // non-null, because the value is passed on to Pattern.matcher.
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
            // Every match has exactly 11 digits, so the length check holds for each match:
            // "13812345678" becomes "138****5678", while "17012345678" and "15412345678" fail the
            // pattern and are shown unchanged.
            if (isPhoneNumber(displayName)) {
                return displayName.length() == 11 ? displayName.substring(0, 3) + "****" + displayName.substring(displayName.length() - 4, displayName.length()) : displayName;
            }
            return displayName;
        }

        /**
         * Accepts 11-digit strings that start with 13x, with 15x other than 154, or with 18x; the
         * pattern is compiled again on each call.
         */
        public boolean isPhoneNumber(String str) {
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

        /**
         * Nested user details holding the avatar string; null when the JSON has no userDetail key.
         */
        @Expose
        @SerializedName("userDetail")
        private UserDetailBean userDetail;

        public UserDetailBean getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(UserDetailBean userDetail) {
            this.userDetail = userDetail;
        }

        public static class UserDetailBean {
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
    }
}
