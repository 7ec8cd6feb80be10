package com.galvivo.net.download.sample;

/**
 * Progress and end of a SimpleDownloader download, called on the downloading thread.
 */
public interface SimpleDownloader$OnDownloadListener {
    void onProgress(String path, long current, long total);

    boolean onFinish(String path, boolean success);
}
