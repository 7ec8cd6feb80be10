package com.galvivo.download.aria;

import com.arialyy.aria.core.task.DownloadTask;

/**
 * Receives every forwarded task event together with the status that triggered it.
 */
public interface AriaDownloadHandler$OnTaskChangedListener {
    void onTaskChanged(AriaDownloadHandler$AriaTaskStatus status, DownloadTask task);
}
