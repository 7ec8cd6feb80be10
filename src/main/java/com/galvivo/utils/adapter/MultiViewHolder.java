package com.galvivo.utils.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class MultiViewHolder extends RecyclerView.ViewHolder{

    /**
     * Hands no item view to RecyclerView.ViewHolder.
     */
    protected MultiViewHolder() {
        super(null);
    }

}
