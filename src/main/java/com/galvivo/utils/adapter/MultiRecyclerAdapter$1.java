package com.galvivo.utils.adapter;

import android.view.View;

class MultiRecyclerAdapter$1 implements View.OnClickListener {
    int position;

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            // position is read as an index into items, not an adapter position.
            adapter.itemClickListener.onItemClick(view, position, adapter.items.get(position));
        }
    }

    MultiRecyclerAdapter adapter;
}
