/*
 * Computes the indicator rectangle for a title scroller and hands it to a drawing callback.
 * bindTitleScroller must run before dispatchRect for each draw. dispatchRect does nothing when no
 * title stood at the given position.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;

/**
 * Works out where a scroller's indicator stands (under the current title, moving towards the next
 * one with the swipe) and hands that rect to a callback that draws it.
 */
public class PagerIndexHelper {

    public interface OnCovertCallback {
        void onIndicatorRect(Canvas canvas, int left, int top, int right, int bottom);
    }

    private Canvas canvas;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private boolean ready;

    public void bindTitleScroller(PagerTitleScroller scroller, Canvas canvas, int position, float offset) {
        this.canvas = canvas;
        View current = scroller.getTitleView(position);
        ready = current != null;
        if (!ready) return;
        View next = scroller.getTitleView(position + 1);
        View parent = (View) current.getParent();
        // On the last title there is no next one, so both target edges equal the current edges and
        // the indicator stays in place.
        int nextLeft = next == null ? current.getLeft() : next.getLeft();
        int nextRight = next == null ? current.getRight() : next.getRight();
        // Each edge moves linearly from the current title toward the next one, plus the row's left
        // offset. For example, current left 100, next left 200, offset 0.25 and parent left 0 give
        // left = 125.
        left = parent.getLeft() + current.getLeft() + (int) ((nextLeft - current.getLeft()) * offset);
        right = parent.getLeft() + current.getRight() + (int) ((nextRight - current.getRight()) * offset);
        bottom = scroller.getHeight();
        // A strip 3dp tall along the bottom edge; at density 2 it spans from height minus 6 to
        // height.
        top = bottom - (int) (3 * scroller.getResources().getDisplayMetrics().density);
    }

    public void dispatchRect(OnCovertCallback callback) {
        if (ready && callback != null) {
            callback.onIndicatorRect(canvas, left, top, right, bottom);
        }
    }
}
