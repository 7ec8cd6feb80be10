/*
 * Builds a home-feed card that shows tag categories from the global config entry
 * "config.index.tags". initViews finds the views through ViewHolder, caches the config and hides
 * the card when none exists. It then sets up the grid with 4 columns, ratio 1.2 and horizontal
 * padding of 8 * cardSpacing, and calls refresh to fill it. refresh rebuilds the grid with
 * FeedIndexClassesItemCardImpl children, and the header more text opens ActivityTagsAndActors with
 * argument 1.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.widgets.CustomGridView;

public class FeedIndexClassesCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface{
    private ViewHolder viewHolder;
    private ConfigIndexModels config;

    public FeedIndexClassesCardImpl(Context context) {
        super(context);
    }

    public FeedIndexClassesCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexClassesCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_index_classes;
    }

    @Override
    protected void initViews(View convertView) {
        viewHolder = new ViewHolder(convertView);
        viewHolder.moreView.setOnClickListener(this);

        config = (ConfigIndexModels) GlobalConfig.getInstance().getObject("config.index.tags", ConfigIndexModels.class, null);

        // Only a missing config hides the card; unlike the actors card, no enable flag is checked.
        if(config == null){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        viewHolder.tagGrid.setRatio(1.2f);
        viewHolder.tagGrid.setColumns(4);
        viewHolder.tagGrid.setPadding(cardSpacing * 8, 0, cardSpacing * 8, 0);

        refresh();
    }

    /**
     * Content comes from the global config, so the passed data is ignored.
     */
    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void refresh() {
        if(config == null){
            return;
        }

        // Clearing first keeps repeated refresh calls from duplicating tags.
        viewHolder.tagGrid.removeAllViews();
        // The loop stops after index 3, so at most 4 tags are shown, which fills exactly one row
        // of the 4-column grid; for example, 10 tags yield items 0 to 3.
        for(int i = 0; i < config.getList().size() && i <= 3; i++){
            final FeedIndexClassesItemCardImpl view = new FeedIndexClassesItemCardImpl(getContext());

            viewHolder.tagGrid.addView(view);
            view.bindData(new CardItemData(config.getList().get(i)));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_more){
            ActivityTagsAndActors.start(getContext(), 1);
        }
    }

    static class ViewHolder{
        TextView title;
        TextView moreView;
        CustomGridView tagGrid;

        ViewHolder(View itemView){
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tagGrid = (CustomGridView) itemView.findViewById(R.id.layout_list);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }
}
