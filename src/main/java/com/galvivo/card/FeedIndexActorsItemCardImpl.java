/*
 * Shows one actor entry, or the trailing more entry, inside the actors card. initViews binds the
 * cover, frame, container and name views and makes the whole card clickable. bindData stores the
 * TagListBean and chooses between a remote cover image and a padded local resource. onClick reads
 * the stored bean to decide where to navigate, so bindData has to run before any click.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.util.HashMap;

public class FeedIndexActorsItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    ImageView poster;
    RoundFrameLayout posterFrame;
    RectRelativeLayout container;
    TextView nameView;

    /**
     * Set by bindData and read by onClick.
     */
    private ConfigIndexModels.TagListBean item;

    public FeedIndexActorsItemCardImpl(Context context) {
        super(context);
    }

    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_index_actors_item;
    }

    @Override
    protected void initViews(View convertView) {
        poster = (ImageView) convertView.findViewById(R.id.iv_cover);
        posterFrame = (RoundFrameLayout) convertView.findViewById(R.id.layout_cover);
        container = (RectRelativeLayout) convertView.findViewById(R.id.layout_content);
        nameView = (TextView) convertView.findViewById(R.id.tv_name);

        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        item = (ConfigIndexModels.TagListBean) data.data;

        // When there is a cover URL, the padding is cleared so the image fills the frame.
        if(item.getCover() != null){
            poster.setPadding(0, 0, 0, 0);
            BirdImageLoader.loadImage(poster, item.getCover());
        } else {
            // Without a cover, getPosition is treated as a drawable resource id and drawn centred,
            // with 14 * cardSpacing of padding on every side. FeedIndexActorsCardImpl relies on
            // this for its more icon.
            poster.setScaleType(ImageView.ScaleType.FIT_CENTER);
            poster.setPadding(cardSpacing * 14, cardSpacing * 14, cardSpacing * 14, cardSpacing * 14);
            BirdImageLoader.loadImageResource(poster, item.getPosition());
        }

        nameView.setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        // Order -1 marks the synthetic more item that FeedIndexActorsCardImpl.refresh adds. Any
        // other order is an actor, so ActivityFilter opens with argument 4 and the actor name
        // under searchActor.
        if(item.getOrder() == -1){
            ActivityTagsAndActors.start(getContext(), 0);
        }else {
            HashMap<String, String> filters = new HashMap<>();
            filters.put("searchActor", item.getName());
            ActivityFilter.start(getContext(), 4, filters);
        }
    }
}
