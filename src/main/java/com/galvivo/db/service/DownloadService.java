package com.galvivo.db.service;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;

/**
 * Download records are the download tasks Aria keeps; this looks one up by its URL.
 */
public class DownloadService {

    /** Returns null when the URL was never downloaded. */
    public static DownloadEntity getRecordByUrl(String url) {
        return AriaDownloadHandler.getInstance().findEntity(url);
    }
}
