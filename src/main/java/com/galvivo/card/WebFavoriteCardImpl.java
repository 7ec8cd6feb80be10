/*
 * Favourite row that borrows WebHistoryCardImpl's view holder: bindData keeps the WebFavorite and
 * shows its title and URL, and one click listener serves both the row and the delete icon.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;

/**
 * Row for one saved web favourite, drawn like a history row. A tap sends event 0 with the
 * favourite; the delete icon removes it and sends event 1.
 */
public class WebFavoriteCardImpl extends AbsCardItemView implements View.OnClickListener {
    private WebHistoryCardImpl.ViewHolder viewHolder;
    private WebFavorite favorite;

    public WebFavoriteCardImpl(Context context) {
        super(context);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View containerView) {
        viewHolder = new WebHistoryCardImpl.ViewHolder(containerView);
        viewHolder.deleteIcon.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener covers both views, so the clicked view's id tells a delete from an open;
        // removal goes by URL, and event 1 carries no data, so its receiver must reload rather
        // than read a favourite.
        if (v.getId() == R.id.ay) {
            WebFavoriteService.remove(favorite.getUrl());
            dispatchEvent(1, null);
        } else {
            dispatchEvent(0, favorite);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dB;
    }

    @Override
    public void bindData(CardItemData cardItemSource) {
        favorite = (WebFavorite) cardItemSource.getData();
        // An empty or null title falls back to the URL, which then shows on both lines.
        viewHolder.title.setText(TextUtils.isEmpty(favorite.getTitle()) ? favorite.getUrl() : favorite.getTitle());
        viewHolder.subtitle.setText(favorite.getUrl());
    }
}
