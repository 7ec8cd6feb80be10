/*
 * Holds one playable episode record with its path, episode and season numbers, source, title,
 * owning drama id and a time value. Only path, curTime and selected have setters, so the caller
 * can change the path and keep local play state on the same object. Nothing is synchronized, so
 * one thread should own updates to curTime and selected.
 */
package com.galvivo.net.data;

/**
 * One episode (or source) of a drama; curTime and selected are local play state.
 */
public class DramaVideosBean {
    private String path;
    private int episode;
    private int season;
    private String source;
    private String title;
    private int dramaId;
    private long time;
    /**
     * Playback position set through setCurTime; it reads 0 until set.
     */
    private long curTime;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public int getEpisode() {
        return episode;
    }

    public int getSeason() {
        return season;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public int getDramaId() {
        return dramaId;
    }

    public long getTime() {
        return time;
    }

    public long getCurTime() {
        return curTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
