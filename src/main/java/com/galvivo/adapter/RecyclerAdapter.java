/*
 * Feeds a RecyclerView from a list of CardItemData, letting a pluggable factory build one card
 * view per view type and wrapping it in a RecyclerViewHolder. Each item's type field becomes the
 * RecyclerView view type, which is passed back to the factory when a holder is needed. Binding
 * then hands the item at that position to the card.
 */
package com.galvivo.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardAdapter;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter implements ICardAdapter {

    private ICardItemFactory itemFactory;

    protected List<CardItemData> items = new ArrayList<>();

    public void setItemFactory(ICardItemFactory factory) {
        this.itemFactory = factory;
    }

    public void setItems(List<CardItemData> items) {
        // Keeps the caller's list itself, so later changes to it show up only after another notify
        // call.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ICardItemView cardItemView = itemFactory.createItemView(parent.getContext(), viewType);
        return new RecyclerViewHolder(cardItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        viewHolder.getCardView().bindData(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
