package com.galvivo.views.carousel;

import android.view.View;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;

/**
 * Supplies an InfiniteCarouseView with its page views and hears its clicks and page changes.
 */
public abstract class InfiniteCarouseAdapter {

    protected abstract ICardItemView createItemView(CardItemData data);

    public ICardItemView getCardItemView(CardItemData data) {
        return createItemView(data);
    }

    protected void onItemClick(int position, Object data) {
    }

    public void onPageSelected(View view, CardItemData data) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
