package com.galvivo.download.aria;

/**
 * Action applied to each registered listener by forEachListener.
 */
public interface AriaDownloadHandler$Consumer {
    void accept(AriaDownloadHandler$OnTaskChangedListener listener);
}
