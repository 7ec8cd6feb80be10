/*
 * Bare ViewHolder; its protected constructor leaves creation to subclasses and package code.
 */
package com.galvivo.utils.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MultiViewHolder extends RecyclerView.ViewHolder{

    protected MultiViewHolder(View itemView) {
        super(itemView);
    }

}
