/*
 * Gson-mapped drama record, as returned inside BaseResult by getDramaDetail, with descriptive
 * text, rating figures, favorite and like data, and two video lists. Most fields have both getters
 * and setters. updateTime, cateType2, vip, tag, remark, isEnd and director are read-only, and
 * userLikes has a setter but no getter. The config field holds embedded JSON text that parseConfig
 * turns into a ConfigDrama when asked.
 */
package com.galvivo.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;

public class DramaBean {

    @SerializedName("id")
    private int id;

    @SerializedName("area")
    private String area;

    @SerializedName("coverImage")
    private DramaCoverImageBean coverImage;

    @SerializedName("favoriteId")
    private int favoriteId;

    @SerializedName("intro")
    private String intro;

    @SerializedName("name")
    private String name;

    /**
     * stars is a float and starsCount an int, with separate setters; both stay 0 when their keys
     * are absent.
     */
    @SerializedName("stars")
    private float stars;

    @SerializedName("type")
    private int type;

    @SerializedName("cateType2")
    private int cateType2;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("year")
    private int year;

    @SerializedName("keyword")
    private String keyword;

    @SerializedName("actor")
    private String actor;

    /**
     * Videos and downloads share the DramaVideosBean type. The getters return the stored lists
     * themselves, so changes made through them show up in this bean.
     */
    @SerializedName("videos")
    private List<DramaVideosBean> videos;

    @SerializedName("downloads")
    private List<DramaVideosBean> downloads;

    /**
     * Write-only here: no getter for userLikes exists in this class.
     */
    @SerializedName("userLikes")
    private List<DramaUserLikesBean> userLikes;

    @SerializedName("starsCount")
    private int starsCount;

    @SerializedName("vip")
    private boolean vip;

    @SerializedName("tag")
    private String tag;

    @SerializedName("remark")
    private String remark;

    @SerializedName("isEnd")
    private boolean isEnd;

    @SerializedName("favorite")
    private List<DramaUserFavoriteBean> favorite;

    @SerializedName("director")
    private String director;

    /**
     * Starts as an empty string, so a response without a brief key gives "" from getBrief; an
     * explicit null in the JSON still sets it to null.
     */
    @SerializedName("brief")
    private String brief = "";

    /**
     * Holds JSON text, not an object, and has no accessor other than parseConfig.
     */
    @SerializedName("config")
    private String config;

    /**
     * Returns null in three cases: config is null, config is empty, or the parse throws, in which
     * case the stack trace is printed. Nothing is cached, so every call goes through GsonHelper
     * again, and callers that need the value repeatedly should keep the result.
     */
    public ConfigDrama parseConfig() {

        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return GsonHelper.getInstance().fromJson(config, ConfigDrama.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getRemark() {
        return remark;
    }


    public boolean isEnd() {
        return isEnd;
    }


    public List<DramaVideosBean> getDownloads() {
        return downloads;
    }

    public void setDownloads(List<DramaVideosBean> downloads) {
        this.downloads = downloads;
    }

    public String getTag() {
        return tag;
    }


    public String getDirector() {
        return director;
    }


    public int getCateType2() {
        return cateType2;
    }


    public List<DramaUserFavoriteBean> getFavorite() {
        return favorite;
    }

    public void setFavorite(List<DramaUserFavoriteBean> favorite) {
        this.favorite = favorite;
    }

    public void setUserLikes(List<DramaUserLikesBean> userLikes) {
        this.userLikes = userLikes;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public boolean isVip() {
        return vip;
    }


    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public DramaCoverImageBean getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(DramaCoverImageBean coverImage) {
        this.coverImage = coverImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getStarsCount() {
        return starsCount;
    }

    public void setStarsCount(int starsCount) {
        this.starsCount = starsCount;
    }


    public List<DramaVideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<DramaVideosBean> videos) {
        this.videos = videos;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }


}
