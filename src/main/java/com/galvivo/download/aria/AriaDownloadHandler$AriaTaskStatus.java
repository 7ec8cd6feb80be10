package com.galvivo.download.aria;

/**
 * One constant per forwarded task callback, named after the handler method that sends it.
 */
public enum AriaDownloadHandler$AriaTaskStatus {
    onWait,
    onPre,
    onTaskStart,
    onTaskRunning,
    onTaskResume,
    onTaskStop,
    onTaskCancel,
    onTaskFail,
    onTaskComplete
}
