/*
 * Shows one saved search as a card row, with the keyword as title and the URL as subtitle. A tap
 * on the card sends event 0 with the WebSearchHistory through dispatchEvent. bindData keeps the
 * entry for onClick, so it must run before any click.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebSearchHistory;

public class WebSearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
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
        viewHolder = new ViewHolder(containerView);
        // Only the whole card takes clicks; unlike WebHistoryCardImpl, this row has no delete
        // action.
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
        // The cast throws ClassCastException unless the item data is a WebSearchHistory.
        history = (WebSearchHistory) cardItemSource.getData();
        viewHolder.title.setText(history.getKeyword());
        viewHolder.subtitle.setText(history.getUrl());
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        LinearLayout container;

        ViewHolder(View containerView) {
            icon = containerView.findViewById(R.id.aI);
            title = containerView.findViewById(R.id.fd);
            subtitle = containerView.findViewById(R.id.ev);
            container = containerView.findViewById(R.id.bz);
        }
    }
}
