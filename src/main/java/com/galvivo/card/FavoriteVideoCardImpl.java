/*
 * Shows a favourited video drama with an actor line, the first video's duration and a selection
 * switch used in edit mode. initViews builds the ViewHolder and wires the switch, clicks and long
 * presses. bindData then fills the views from the card's DramaBean and records its id. A tap
 * toggles selection while the card data is visible and otherwise opens the detail player with the
 * stored id. A long press posts an EditEvent on the default EventBus.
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
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Class: {@link FavoriteVideoCardImpl}
 */
public class FavoriteVideoCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener, SwitchImageView.OnSwitcherListener {

    /**
     * Holds the id of the last bound drama, which onClick passes to the detail player.
     */
    protected int dramaId;

    private ViewHolder holder;
    private CardItemData cardData;

    /**
     * Kept outside the ViewHolder and found separately in initViews; bindData and onClick both
     * read it.
     */
    private SwitchImageView switcher;

    public FavoriteVideoCardImpl(Context context) {
        super(context);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_favorite_video;
    }


    @Override
    protected void initViews(View rootView) {
        this.holder = new ViewHolder(rootView);
        switcher = (SwitchImageView) rootView.findViewById(R.id.switcher);
        switcher.setOnSwitcherListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload returns early and keeps the previous binding, including cardData and
        // dramaId.
        if (data.data == null) return;

        this.cardData = data;

        switcher.setChecked(data.isSelected());
        switcher.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
        DramaBean drama = (DramaBean) data.data;

        if (null != drama.getCoverImage()) {
            BirdImageLoader.loadImage(holder.thumbnail, drama.getCoverImage().getUrl());
        }
        this.dramaId = drama.getId();

        // String concatenation turns a null actor into the text null after the prefix.
        holder.subtitle.setText("主演 " + drama.getActor());
        holder.title.setText(drama.getName());
        holder.coverLayout.bindDrama(drama);

        // The search keyword is highlighted in both the title and the actor line, each after its
        // text has been set.
        BirdFormatUtils.highlightText(holder.title, drama.getKeyword());
        BirdFormatUtils.highlightText(holder.subtitle, drama.getKeyword());

        // The duration comes only from the first video: it is hidden when the list is null or
        // empty, otherwise it is formatted and shown.
        if (null == drama.getVideos() || drama.getVideos().isEmpty()) {
            holder.duration.setVisibility(View.GONE);
        } else {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(StringUtils.formatDuration(((DramaVideosBean) drama.getVideos().get(0)).getTime()));

            // A first video with a time of 0 or less has its text set but is then hidden again;
            // for example, a time of 0 ends up GONE.
            if (((DramaVideosBean) drama.getVideos().get(0)).getTime() <= 0) {
                holder.duration.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStateChanged(boolean isSelected) {
        if (null != cardData) {
            cardData.setSelected(isSelected);
        }
    }

    @Override
    public void onClick(View v) {
        if (null == cardData) return;
        // In edit mode a tap toggles the stored selection and the switch follows it; otherwise the
        // detail player opens.
        if (cardData.isVisible()) {
            cardData.setSelected(!cardData.isSelected());
            switcher.setChecked(cardData.isSelected());

        } else {
            ActivityDetailPlayer.startWithMovie(getContext(), dramaId);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    /**
     * Caches the thumbnail, cover, title, subtitle and duration views, looked up once by id.
     */
    static class ViewHolder {
        ImageView thumbnail;
        RoundCoverLayout coverLayout;
        TextView title, subtitle, duration;

        ViewHolder(View rootView) {
            thumbnail = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
            duration = (TextView) rootView.findViewById(R.id.tv_duration);
            coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cover_layout);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            subtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
        }
    }

}
