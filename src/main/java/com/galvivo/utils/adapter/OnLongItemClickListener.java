package com.galvivo.utils.adapter;

import android.view.View;

/**
 * A row of a MultiRecyclerAdapter was long-pressed.
 */
public interface OnLongItemClickListener {
    void onLongItemClick(View view, int position, ItemMeta item);
}
