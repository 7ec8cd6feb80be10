package com.galvivo.danmu.model;

import com.google.gson.Gson;

/**
 * Display attributes stored with a danmu (danmuAttrs JSON).
 */
public class DanmuExtInfo {
    public int type = 1;

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Missing or unreadable attributes give the defaults.
     */
    public static DanmuExtInfo fromJson(String json) {
        DanmuExtInfo info = null;
        try {
            info = new Gson().fromJson(json, DanmuExtInfo.class);
        } catch (RuntimeException ignored) {
        }
        return info == null ? new DanmuExtInfo() : info;
    }
}
