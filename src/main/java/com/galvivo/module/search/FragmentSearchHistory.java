/*
 * Shows the search recommendations and history cards inside a scroll view. initView() looks up the
 * cards and binds the history card with null data, and clearHistory() later asks the same card to
 * load its history again.
 */
package com.galvivo.module.search;

import android.view.View;
import android.widget.ScrollView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.SearchHistoryCardImpl;
import com.galvivo.card.SearchRecommendCardImpl;

public class FragmentSearchHistory extends BaseFragment implements View.OnClickListener {
    /**
     * Keeps a reference to the owning fragment and the views found in its content view.
     */
    static class ViewHolder {
        final FragmentSearchHistory history;
        SearchRecommendCardImpl recommendCard;
        SearchHistoryCardImpl historyCard;
        ScrollView scrollView;

        ViewHolder(FragmentSearchHistory history, View rootView) {
            this.history = history;
            recommendCard = rootView.findViewById(R.id.search_recommend_card);
            historyCard = rootView.findViewById(R.id.search_history_card);
            scrollView = rootView.findViewById(R.id.search_scroll_view);
        }
    }

    private ViewHolder viewHolder;

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(this, getContentView());
        getContentView().setOnClickListener(this);
        // Null card data is passed here; the history comes from loadHistory() instead.
        viewHolder.historyCard.bindData((CardItemData) null);
    }

    public void clearHistory() {
        // Reloads the history card rather than deleting anything itself.
        viewHolder.historyCard.loadHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    public void onClick(View v) {

    }
}
