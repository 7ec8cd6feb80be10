/*
 * Shows a favourited film as a card with a selection switch, reusing the search movie card's view
 * setup but keeping its own drama, id and views. initViews lets the parent build its views, then
 * creates a second ViewHolder over the same root and registers this class for clicks, long presses
 * and switch changes. While the card data is marked visible, the card is in edit mode: a tap
 * toggles selection and the switch mirrors it. Otherwise a tap opens the detail player for the
 * bound drama, and a long press posts an EditEvent on the default EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏 - 电影样式
 * Class: {@link FavoriteMovieCardImpl}
 */
public class FavoriteMovieCardImpl extends SearchMovieCardImpl implements View.OnClickListener, View.OnLongClickListener, SwitchImageView.OnSwitcherListener {

    /**
     * Set only by this class's bindData; dramaId2 starts at -1 and takes the drama's id on bind.
     */
    protected DramaBean drama2;
    protected int dramaId2 = -1;

    private CardItemData cardData;
    private ViewHolder holder2;

    public FavoriteMovieCardImpl(Context context) {
        super(context);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_favorite_movie;
    }

    @Override
    protected void initViews(View rootView) {
        // The parent's setup runs first, and the listener calls below replace any click or
        // long-click listener the parent set on this view, since a view holds only one of each.
        super.initViews(rootView);
        holder2 = new ViewHolder(rootView);
        holder2.switcher.setOnSwitcherListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload returns early and leaves the previous binding, both fields and views, in
        // place.
        if (data.data == null) return;

        drama2 = (DramaBean) data.data;
        this.cardData = data;

        // The switch mirrors the stored selection and appears only when the card data is marked
        // visible, which is edit mode.
        holder2.switcher.setChecked(data.isSelected());
        holder2.switcher.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);

        // With no cover image the load is skipped, so the thumbnail keeps whatever it last
        // displayed.
        if (null != drama2.getCoverImage()) {
            BirdImageLoader.loadImage(holder2.thumbnail, drama2.getCoverImage().getUrl());
        }
        this.dramaId2 = drama2.getId();

        holder2.subtitle.setText(BirdFormatUtils.buildDramaInfo(drama2));
        holder2.title.setText(drama2.getName());
        holder2.coverLayout.bindDrama(drama2);

        // Called after the name is set, so the keyword highlight applies to the current drama's
        // title.
        BirdFormatUtils.highlightText(holder2.title, drama2.getKeyword());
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

        if (cardData.isVisible()) {
            // Flips the stored flag and then pushes it to the switch; for example, an unselected
            // card becomes selected and the switch is checked.
            cardData.setSelected(!cardData.isSelected());
            holder2.switcher.setChecked(cardData.isSelected());

        } else {
            ActivityDetailPlayer.startWithMovie(getContext(), dramaId2);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click handler does not also run.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    static class ViewHolder {
        ImageView thumbnail;
        RoundCoverLayout coverLayout;
        TextView title, subtitle;
        SwitchImageView switcher;

        ViewHolder(View rootView) {
            switcher = (SwitchImageView) rootView.findViewById(R.id.switcher);
            thumbnail = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
            coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cover_layout);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            subtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
        }
    }

}
