/*
 * Wraps a card in a RecyclerView holder, using the card's own view as the item view and keeping
 * the card for binding.
 */
package com.galvivo.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.ICardItemView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private ICardItemView cardView;

    public RecyclerViewHolder(ICardItemView cardView) {
        super(cardView.getView());
        this.cardView = cardView;
    }

    public ICardItemView getCardView() {
        return cardView;
    }
}
