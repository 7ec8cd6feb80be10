/*
 * Displays one hot-search keyword on a card. A tap anywhere on the card sends event 0 with that
 * keyword through dispatchEvent. bindData must run before any click, because it stores the keyword
 * that onClick sends.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

public class WebHotSearchCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;

    private String keyword;

    public WebHotSearchCardImpl(Context context) {
        super(context);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View containerView) {
        viewHolder = new ViewHolder(containerView);
        // The card itself is the click target, so the whole row can be tapped.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dispatchEvent(0, keyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dG;
    }

    @Override
    public void bindData(CardItemData cardItemSource) {
        // The item data must be a String; any other type throws ClassCastException here.
        keyword = (String) cardItemSource.getData();
        viewHolder.keywordView.setText((String) cardItemSource.getData());
    }

    static class ViewHolder {
        TextView keywordView;

        ViewHolder(View containerView) {
            keywordView = containerView.findViewById(R.id.eh);
        }
    }
}
