package com.galvivo.plugin.thunder;

/**
 * Task callbacks of the thunder engine, called on the engine's thread; a listener overrides only
 * what it needs.
 */
public interface OnThunderListener {
    /** A task was added, started, stopped, progressed or failed. */
    default void onTaskChanged(String taskId) {
    }

    /** A task finished downloading. */
    default void onTaskComplete(String taskId) {
    }
}
