package com.galvivo.global;

/**
 * Told when the remote config has been loaded and saved.
 */
public interface IGlobalConfigListener {
    void onConfigUpdated();
}
