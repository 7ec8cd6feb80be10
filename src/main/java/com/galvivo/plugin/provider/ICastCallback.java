package com.galvivo.plugin.provider;

/**
 * Result of one cast command, called on the main thread; a caller overrides what it waits for:
 * onSuccess when the renderer carried it out, onComplete after every answer (success or error).
 */
public interface ICastCallback {
    default void onSuccess() {
    }

    default void onComplete() {
    }
}
