package com.galvivo.utils.adapter;

import android.view.View;

class MultiRecyclerAdapter$2 implements View.OnLongClickListener {
    int position;

    @Override
    public boolean onLongClick(View view) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onLongItemClick(view, position, adapter.items.get(position));
        }
        // Returning false leaves the long click unconsumed, so the view can still deliver its
        // regular click.
        return false;
    }

    MultiRecyclerAdapter adapter;
}
