package com.galvivo.utils.adapter;

import android.view.View;

/**
 * A row of a MultiRecyclerAdapter was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, ItemMeta item);
}
