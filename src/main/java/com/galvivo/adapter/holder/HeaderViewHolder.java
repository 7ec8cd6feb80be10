/*
 * Holds a header item view and does no binding or view lookups of its own.
 */
package com.galvivo.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View view) {
        super(view);
    }
}
