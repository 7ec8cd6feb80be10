/*
 * Holds a generic load-listener interface that declares no methods.
 */
package com.galvivo.download.aria;

public class AriaDownloadService {
    public static interface OnLoadListener<T> {
    }
}
