/*
 * Builds a home-feed card that lists popular actors from the global config entry stored under
 * "config.index.actors". initViews finds the child views through ViewHolder, reads and caches that
 * config, shows or hides the card, and then calls refresh. refresh rebuilds a row of
 * FeedIndexActorsItemCardImpl children and ends it with a synthetic "view more" item. A tap on the
 * header more text and a tap on that trailing item both open ActivityTagsAndActors with argument
 * 0; the per-actor click behaviour lives in the item class.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.IRefreshInterface;

public class FeedIndexActorsCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface{
    private ViewHolder viewHolder;
    /**
     * Cached in initViews; refresh reads this field and never fetches the config again.
     */
    private ConfigIndexModels config;

    public FeedIndexActorsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_index_actors;
    }

    @Override
    protected void initViews(View convertView) {
        viewHolder = new ViewHolder(convertView);
        viewHolder.moreView.setOnClickListener(this);

        config = (ConfigIndexModels) GlobalConfig.getInstance().getObject("config.index.actors", ConfigIndexModels.class, null);

        // A missing or disabled config hides the card. refresh still runs when the config exists
        // but is disabled, so it builds items into a hidden card.
        if(config == null || !config.getEnable()){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        viewHolder.title.setText("热门演员");

        refresh();
    }

    @Override
    public void refresh() {
        // Returns when no config was found, which leaves the list empty.
        if(config == null){
            return;
        }

        // Clearing first lets refresh be called again without stacking duplicate items.
        viewHolder.listContainer.removeAllViews();
        // The loop stops after index 10, so at most 11 config entries appear; for example, 15
        // entries yield items 0 to 10 plus the trailing more item.
        for(int i = 0; i < config.getList().size() && i <= 10; i++){
            FeedIndexActorsItemCardImpl itemView;
            itemView = new FeedIndexActorsItemCardImpl(getContext());

            viewHolder.listContainer.addView(itemView);
            itemView.bindData(new CardItemData(config.getList().get(i)));
        }

        // trailing "view more" entry
        FeedIndexActorsItemCardImpl itemView = new FeedIndexActorsItemCardImpl(getContext());
        // The trailing item has no cover, so FeedIndexActorsItemCardImpl.bindData loads
        // getPosition as a drawable resource, here the more icon. Its order of -1 makes its click
        // open the full list instead of an actor filter.
        ConfigIndexModels.TagListBean item = new ConfigIndexModels.TagListBean();
        item.setPosition(R.mipmap.ic_more);
        item.setName("查看更多");
        item.setOrder(-1);
        itemView.bindData(new CardItemData(item));
        viewHolder.listContainer.addView(itemView);
    }

    /**
     * Content comes from the global config rather than from the passed data, so this method does
     * nothing.
     */
    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_more){
            ActivityTagsAndActors.start(getContext(), 0);
        }
    }

    static class ViewHolder{
        TextView title;
        TextView moreView;
        LinearLayout listContainer;

        ViewHolder(View itemView){
            title = (TextView) itemView.findViewById(R.id.tv_title);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            listContainer = (LinearLayout) itemView.findViewById(R.id.layout_list);
        }
    }
}
