package com.galvivo.third.screen_lock.views;

public interface ScreenLockDrawerLayout$OnScrollerListener {
    /**
     * Receives scrollY divided by height on each animation frame: 0 at rest, 1 when fully
     * scrolled.
     */
    void onScrollProgress(float progress);
}
