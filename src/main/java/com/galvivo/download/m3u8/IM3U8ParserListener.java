package com.galvivo.download.m3u8;

/**
 * Progress of M3U8DownloadParser: segments sized so far, the local proxy url once parsed, or the
 * error that stopped it.
 */
public interface IM3U8ParserListener {
    void onProgress(int done, int total);

    void onProxyUrl(String proxyUrl);

    void onError(Exception e);
}
