/*
 * Plain model of one key/value cache row: an id, a string key, a string value, an extra string and
 * an update time, with the getters and setters DBFlow uses to load and save it.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A cached value under a key: the user's ratings and comment flags. Stored in the KeyValueCache table (see KeyValueCache_Table).
 */
public class KeyValueCache extends BaseModel {
    private int id;
    private String cacheKey;
    /**
     * Stored as a string, so callers serialize any structured value themselves.
     */
    private String cacheValue;
    private String cacheExt;
    private Date updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public String getCacheExt() {
        return cacheExt;
    }

    public void setCacheExt(String cacheExt) {
        this.cacheExt = cacheExt;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
