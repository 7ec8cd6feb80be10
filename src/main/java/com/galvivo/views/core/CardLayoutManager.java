/*
 * Layout manager that stacks up to VISIBLE_COUNT items centred on one another. Each lower card is
 * scaled down by SCALE_STEP and moved down by 12 dp per level. Every layout pass scraps all views,
 * rebuilds the stack, and keeps a reference to the top view. It also attaches a touch listener to
 * the top view that asks the item touch helper to begin a swipe when a finger goes down.
 */
package com.galvivo.views.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the first cards of the adapter out as a stack: position 0 on top, each card below a little
 * smaller and lower. A touch on the top card starts its swipe.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    static final int VISIBLE_COUNT = 4;
    static final float SCALE_STEP = 0.05f;

    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;
    public View topCard;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        topCard = null;
        // With 10 items only positions 0 to 3 are laid out; with 2 items only those two are.
        int count = Math.min(getItemCount(), VISIBLE_COUNT);
        float step = recyclerView.getResources().getDisplayMetrics().density * 12;
        // Cards are added from the bottom up, so position 0 is added last and drawn above the
        // others.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            // Because count never exceeds VISIBLE_COUNT, level equals position here. For example,
            // position 2 at density 2 gets scale 0.9 and drops 48 px.
            int level = Math.min(position, VISIBLE_COUNT - 1);
            view.setScaleX(1 - SCALE_STEP * level);
            view.setScaleY(1 - SCALE_STEP * level);
            view.setTranslationY(step * level);
            if (position == 0) {
                topCard = view;
                view.setOnTouchListener((v, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startSwipe(recyclerView.getChildViewHolder(v));
                    }
                    // Returning false leaves the event to the view's own handling, such as clicks.
                    return false;
                });
            } else {
                // Views are recycled, so this clears a listener left from a time when this view
                // was the top card.
                view.setOnTouchListener(null);
            }
        }
    }
}
