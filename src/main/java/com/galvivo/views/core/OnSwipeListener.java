package com.galvivo.views.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears the top card of a card stack being dragged (ratio -1..1) and swiped away.
 */
public interface OnSwipeListener {

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, Object model, int direction);

    void refreshAdapter();
}
