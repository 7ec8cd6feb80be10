/*
 * Shows one curated topic: bindData fills the name, description, item count and cover from a
 * TopicListBean, and a tap opens ActivityTopicMovieList for that topic. The count is derived from
 * the topic's comma-separated list string. onClick uses the topic stored by bindData, so binding
 * has to happen before the first tap.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

/**
 * 专题板块
 */

public class FeedIndexTopicsCardImpl extends AbsCardItemView implements View.OnClickListener {

    private FeedIndexTopicsCardImpl.ViewHolder holder;
    /**
     * Null until bindData runs; onClick dereferences it.
     */
    private ConfigIndexTopics.TopicListBean topic;

    public FeedIndexTopicsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        holder = new FeedIndexTopicsCardImpl.ViewHolder(view);
        // The listener is set on the card view itself, so the whole card is tappable.
        setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.aQ;
    }

    @Override
    public void bindData(CardItemData itemData) {
        topic = (ConfigIndexTopics.TopicListBean) itemData.getData();
        holder.titleView.setText(topic.getName());
        holder.descView.setText(topic.getDes());
        // Example: "12,15,20" splits into 3 parts and shows "3部". String.split drops trailing
        // empty parts, so "12,15," counts 2. Null or empty text shows nothing.
        if (!TextUtils.isEmpty(topic.getList())) {
            holder.countView.setText(topic.getList().split(",").length + "部");
        } else {
            holder.countView.setText("");
        }


        // Colour g is used as the placeholder while the cover loads.
        BirdImageLoader.loadImageWithPlaceholder(holder.coverImage, topic.getCover(), R.color.g);

    }

    @Override
    public void onClick(View v) {

        // The bound bean is changed in place: its style becomes -1 before it is passed on, and the
        // change remains on the same object for later taps.
        topic.setStyle(-1);
        ActivityTopicMovieList.start(getContext(), topic, topic.getName());
    }

    static class ViewHolder {
        ImageView coverImage;
        RectRelativeLayout cardLayout;
        TextView titleView;
        TextView descView;
        TextView countView;

        ViewHolder(View itemView) {
            coverImage = itemView.findViewById(R.id.bc);
            cardLayout = itemView.findViewById(R.id.cR);
            titleView = itemView.findViewById(R.id.fd);
            descView = itemView.findViewById(R.id.em);
            countView = itemView.findViewById(R.id.ei);
        }
    }

}
