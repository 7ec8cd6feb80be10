package com.galvivo.utils.swip;

/**
 * Told of a swipe-back gesture. The page calls onEdgeTouch, onSwipeScroll and onSwipeBackComplete;
 * onScroll and onScrollToClose are the same calls under the names some screens use.
 */
public interface BSwipeListener {

    default void onEdgeTouch() {
        onSoftKeyboardClosed();
    }

    /** The soft keyboard was closed because a swipe began. */
    default void onSoftKeyboardClosed() {
    }

    default void onSwipeScroll(float scrollPercent, int scrollPixels) {
        onScroll(scrollPercent, scrollPixels);
    }

    default void onScroll(float scrollPercent, int scrollPixels) {
    }

    default void onSwipeBackComplete() {
        onScrollToClose();
    }

    default void onScrollToClose() {
    }
}
