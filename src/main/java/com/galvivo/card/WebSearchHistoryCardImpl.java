package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebSearchHistory;

/**
 * Row for one search history entry. A tap dispatches event 0 with the bound entry, which is null
 * before bindData runs.
 */
public class WebSearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {
    private WebSearchHistoryCardImpl$ViewHolder viewHolder;
    private WebSearchHistory history;

    public WebSearchHistoryCardImpl(Context context) {
        super(context);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View containerView) {
        viewHolder = new WebSearchHistoryCardImpl$ViewHolder(containerView);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dispatchEvent(0, history);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dI;
    }

    @Override
    public void bindData(CardItemData cardItemSource) {
        // Card data must be a WebSearchHistory. Title and URL are shown as stored, with no
        // fallback for an empty title.
        history = (WebSearchHistory) cardItemSource.getData();
        viewHolder.title.setText(history.getKeyword());
        viewHolder.subtitle.setText(history.getUrl());
    }
}
