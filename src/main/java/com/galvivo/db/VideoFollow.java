/*
 * Carries one row of the VideoFollow table as plain fields with getters and setters and no logic
 * of its own. VideoFollow_Table reads every getter when binding an insert, update or delete, and
 * calls every setter when loading a row from a cursor. A field added here is stored only once that
 * adapter's bind methods and SQL strings include it. The id is written back by the adapter after
 * an insert.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A followed drama, with the same columns as VideoRecord plus whether it has ended and its remark. Stored in the VideoFollow table (see VideoFollow_Table).
 */
public class VideoFollow extends BaseModel {
    /**
     * Primary key. It stays 0 on a new object, and VideoFollow_Table.exists returns false for any
     * id not above 0 without running a query.
     */
    private int id;
    private int dramaId;
    private String path;
    /**
     * May be null, and the adapter then writes NULL to the INTEGER column. Otherwise the
     * DateConverter turns it into a number for storage.
     */
    private Date updateTime;
    private int currPosition;
    private int bufferedPosition;
    private String brief;
    private String name;
    private int type;
    private String coverUrl;
    private String videoPath;
    private int episode;
    private int season;
    /**
     * Stored in a TEXT column and returned as is; nothing in this class or its adapter parses it.
     */
    private String dramaJson;
    /**
     * Stored as INTEGER 1 for true and 0 for false, and read back into a boolean from that column.
     */
    private boolean end;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int getCurrPosition() {
        return currPosition;
    }

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }

    public int getBufferedPosition() {
        return bufferedPosition;
    }

    public void setBufferedPosition(int bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getDramaJson() {
        return dramaJson;
    }

    public void setDramaJson(String dramaJson) {
        this.dramaJson = dramaJson;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
