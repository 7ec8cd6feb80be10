package com.galvivo.net.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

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
     * Replies use this same type, so nesting goes as deep as the JSON does.
     */
    @Expose
    @SerializedName("commentReplyList")
    private List<DramaCommentBean> commentReplyList;

    @Expose
    @SerializedName("user")
    private DramaCommentBean$UserBean user;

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
     * commentId, userId, commentStatus and updateTime have no setters, so only deserialization
     * fills them.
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

    /**
     * The count setters change this object only.
     */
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

    public DramaCommentBean$UserBean getUser() {
        return user;
    }

    public void setUser(DramaCommentBean$UserBean user) {
        this.user = user;
    }

}
