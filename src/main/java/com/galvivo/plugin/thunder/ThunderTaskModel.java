package com.galvivo.plugin.thunder;

/**
 * One download task of the thunder engine as the download pages read it. Status: 0 waiting or
 * paused, 1 downloading, 2 finished, 3 failed. getState and getTaskStatus are the same status,
 * getFileSize the same total, getDownloadSize the same downloaded bytes, getDramaJson the same
 * extra JSON.
 */
public class ThunderTaskModel {
    String taskId;
    String title;
    String url;
    String localPath;
    String videoPath;
    String coverUrl;
    String extraJson;
    long totalSize;
    long downloadedSize;
    long speed;
    int status;
    int errorCode;
    int taskType;

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getDramaJson() {
        return extraJson;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFileSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getDownloadSize() {
        return downloadedSize;
    }

    public long getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return status;
    }

    public int getTaskStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getTaskType() {
        return taskType;
    }
}
