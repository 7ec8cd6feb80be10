package com.galvivo.module.download;

/**
 * A download page that ThunderObserver tells about task changes.
 */
public interface IDownloadInterface {
    /** Reloads the task list. */
    void reload();

    /** Refreshes the finished-unread badge and the task count. */
    void updateBadge();
}
