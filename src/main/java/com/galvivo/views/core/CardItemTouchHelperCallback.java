/*
 * Touch-helper callback for a card stack that allows only horizontal swipes, and only on the card
 * at adapter position 0. A finished swipe removes that item from the shared data list, notifies
 * the adapter, and passes the removed item to the listener. While dragging, the card tilts with
 * the drag and the listener gets a progress ratio between -1 and 1. swipeLeft and swipeRight
 * animate the top card off screen and then run the same removal path, so swipes from code and by
 * hand end the same way.
 */
package com.galvivo.views.core;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;

import java.util.List;

/**
 * Lets the top card of a CardLayoutManager stack be swiped left or right (by hand, or from code
 * through swipeLeft/swipeRight); a swiped card leaves the list and the listener hears of it.
 */
public class CardItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RecyclerAdapter adapter;
    /**
     * The same list the adapter shows; each removal here is paired with the adapter notification
     * below to keep them in step.
     */
    private final List<CardItemData> data;
    private OnSwipeListener swipeListener;

    public CardItemTouchHelperCallback(RecyclerAdapter adapter, List<CardItemData> data) {
        this.adapter = adapter;
        this.data = data;
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Cards below the top get no swipe flags, so they cannot be dragged; drag-to-move flags
        // are never granted.
        int swipeFlags = viewHolder.getAdapterPosition() == 0 ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Guards against a holder that was already removed (position -1) or a list that changed
        // since, such as a second swipe on a stale holder.
        if (position < 0 || position >= data.size()) return;
        CardItemData removed = data.remove(position);
        adapter.notifyItemRemoved(position);
        if (swipeListener != null) swipeListener.onSwiped(viewHolder, removed, direction);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return;
        // Progress relative to the swipe threshold: with a 1000 px wide list and a threshold of
        // 0.5, dX = 250 gives 0.5, and dX = -800 gives -1.6, which is clamped to -1.
        float ratio = dX / (recyclerView.getWidth() * getSwipeThreshold(viewHolder));
        ratio = Math.max(-1f, Math.min(1f, ratio));
        // Full progress tilts the card 15 degrees, with the sign following the drag direction.
        viewHolder.itemView.setRotation(ratio * 15);
        if (swipeListener != null) {
            swipeListener.onSwiping(viewHolder, ratio, dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the tilt so a view that is reused or returned to place is not left rotated.
        viewHolder.itemView.setRotation(0);
    }

    public void swipeLeft(RecyclerView recyclerView) {
        swipe(recyclerView, ItemTouchHelper.LEFT);
    }

    public void swipeRight(RecyclerView recyclerView) {
        swipe(recyclerView, ItemTouchHelper.RIGHT);
    }

    private void swipe(RecyclerView recyclerView, int direction) {
        RecyclerView.ViewHolder top = recyclerView.findViewHolderForAdapterPosition(0);
        if (top == null) return;
        View card = top.itemView;
        // 1.5 list widths carries the card fully off screen.
        float distance = recyclerView.getWidth() * 1.5f;
        card.animate().translationX(direction == ItemTouchHelper.LEFT ? -distance : distance).setDuration(250)
                .withEndAction(() -> {
                    // The translation is reset before removal so the view is back in place if it
                    // is reused for another item.
                    card.setTranslationX(0);
                    // Calls onSwiped directly rather than through the touch helper, so the same
                    // removal and listener path runs.
                    onSwiped(top, direction);
                }).start();
    }
}
