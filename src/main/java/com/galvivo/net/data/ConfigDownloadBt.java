/*
 * Gson model whose JSON keys differ from its field names: the getters use the field names, and the
 * setters use the JSON key names. getInstance falls back to the object built by GCDefaultConst
 * when the config entry is absent.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.GCDefaultConst;

/**
 * Download/parse settings of BT and Thunder links: minimum size (KB) before playing, parse and
 * download check counts (one check a second), download switch and play mode.
 */
public class ConfigDownloadBt {
    /**
     * JSON "maxSize" fills this field, and setMaxSize writes the same field.
     */
    @SerializedName("maxSize")
    private int minSizeKb;
    @SerializedName("timeout")
    private int parseRetries;
    @SerializedName("interval")
    private int downloadRetries;
    @SerializedName("enabled")
    private boolean downloadEnabled;
    @SerializedName("mode")
    private int playMode;
    /**
     * The initializer runs in the implicit no-arg constructor that Gson uses, so a missing
     * "playDirectly" key leaves it true; it has no setter.
     */
    @SerializedName("playDirectly")
    private boolean playDirectly = true;

    /**
     * The "config.download.bt" entry, or the built-in default.
     */
    public static ConfigDownloadBt getInstance() {
        return GlobalConfig.getInstance().getObject("config.download.bt", ConfigDownloadBt.class, GCDefaultConst.createDefaultBtConfig());
    }

    public int getMinSizeKb() {
        return minSizeKb;
    }

    public int getParseRetries() {
        return parseRetries;
    }

    public int getDownloadRetries() {
        return downloadRetries;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isPlayDirectly() {
        return playDirectly;
    }

    public void setMaxSize(int maxSize) {
        this.minSizeKb = maxSize;
    }

    /**
     * Setters are named after the JSON keys: setTimeout(5) sets parseRetries to 5, which is about
     * five seconds of parse checks at one a second.
     */
    public void setTimeout(int timeout) {
        this.parseRetries = timeout;
    }

    public void setInterval(int interval) {
        this.downloadRetries = interval;
    }

    public void setEnabled(boolean enabled) {
        this.downloadEnabled = enabled;
    }

    public void setMode(int mode) {
        this.playMode = mode;
    }
}
