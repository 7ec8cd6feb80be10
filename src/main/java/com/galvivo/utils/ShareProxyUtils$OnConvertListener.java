package com.galvivo.utils;

/**
 * Gets the url to share: the server's converted url, or the given one when the conversion fails.
 */
public interface ShareProxyUtils$OnConvertListener {
    void onFinished(String convertedUrl);
}
