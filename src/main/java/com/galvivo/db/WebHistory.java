/*
 * Holds one history entry in memory. WebHistory_Table fills it from a cursor row and reads it back
 * through the getters when binding statements. Saving and deleting come from BaseModel and work
 * through that table adapter.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A page opened in the browser. Stored in the WebHistory table (see WebHistory_Table).
 */
public class WebHistory extends BaseModel {
    /**
     * 0 on a new object. WebHistory_Table.exists reports such a model as absent, so a save inserts
     * it.
     */
    private int id;
    private String url;
    private String title;
    private String icon;
    private String favicon;
    /**
     * Kept as INTEGER through the table's date converter, and null stays NULL.
     */
    private Date updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFavicon() {
        return favicon;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
