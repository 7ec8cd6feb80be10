package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A keyword searched in the browser, with the search URL it opened. Stored in the WebSearchHistory table (see WebSearchHistory_Table).
 */
public class WebSearchHistory extends BaseModel {
    private int id;
    private String keyword;
    private String url;
    private Date updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
