package com.galvivo.net.upload;

import com.galvivo.utils.debug.DLog;

/**
 * Result of an upload, called on the main thread.
 */
public abstract class IUploadListener {

    public abstract void onSuccess(String responseBody);

    public void onFail(String errMsg) {
        DLog.d("Upload", "upload failed: " + errMsg);
    }
}
