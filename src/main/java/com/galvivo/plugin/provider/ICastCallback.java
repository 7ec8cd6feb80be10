package com.galvivo.plugin.provider;

/**
 * Result of one cast command; a caller overrides what it waits for.
 */
public interface ICastCallback {
    default void onReady() {
    }

    default void onSuccess() {
    }

    default void onComplete() {
    }
}
