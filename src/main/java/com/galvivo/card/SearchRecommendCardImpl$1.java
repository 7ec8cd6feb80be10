package com.galvivo.card;

import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.ScreenUtils;

/**
 * Fills the owner's item row with one card per returned drama.
 */
class SearchRecommendCardImpl$1 extends OnHttpStateListener<RespDrama> {
    final SearchRecommendCardImpl owner;

    SearchRecommendCardImpl$1(SearchRecommendCardImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RespDrama respDrama) throws Throwable {
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            // The row is cleared only when the response has a list, so an empty response keeps the
            // old items.
            this.owner.holder.itemContainer.removeAllViews();

            for (int i = 0; i < respDrama.getData().getList().size(); ++i) {
                double screenWidth = ScreenUtils.getScreenWidth();
                // number of items visible across the screen width
                double visibleItems = GCDefaultConst.isNewStyle() ? 2.4f : 2.8;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth / visibleItems), LinearLayout.LayoutParams.WRAP_CONTENT);
                SearchRecommendItemCardImpl itemCard = new SearchRecommendItemCardImpl(this.owner.getContext());
                itemCard.bindData(new CardItemData(20, respDrama.getData().getList().get(i)));
                this.owner.holder.itemContainer.addView(itemCard, layoutParams);
            }

        }
    }
}
