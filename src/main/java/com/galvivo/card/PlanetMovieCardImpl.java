/*
 * Stack card of the planet screen: bindData shows a DramaBean's cover, name and details and stores
 * the drama in a public field, which the click handler uses to open the player. The introduction
 * view is hidden here; PlanetMovie2CardImpl calls this bindData first and then fills and shows it.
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
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;

/**
 * 星球 - one drama of the card stack: its cover, name and details; a tap opens the drama.
 */
public class PlanetMovieCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Public, with the views protected, so subclasses such as PlanetMovie2CardImpl can read the
     * bound drama and fill the introduction.
     */
    public DramaBean drama;
    protected ImageView coverImage;
    protected TextView titleText;
    protected TextView infoText;
    protected TextView introText;

    public PlanetMovieCardImpl(Context context) {
        super(context);
    }

    public PlanetMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_planet_movie;
    }

    @Override
    protected void initViews(View view) {
        coverImage = view.findViewById(R.id.iv_cover);
        titleText = view.findViewById(R.id.tv_title);
        infoText = view.findViewById(R.id.tv_info);
        introText = view.findViewById(R.id.tv_intro);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data returns early and keeps the previous drama, which a tap then still opens.
        if (data == null || data.getData() == null) return;
        drama = (DramaBean) data.getData();
        if (drama.getCoverImage() != null) {
            BirdImageLoader.loadImage(coverImage, drama.getCoverImage().getUrl());
        } else {
            coverImage.setImageDrawable(null);
        }
        titleText.setText(drama.getName());
        infoText.setText(BirdFormatUtils.buildDramaInfo(drama));
        // Hidden on each bind; a subclass that shows the introduction has to do so after calling
        // this method.
        introText.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (drama != null) ActivityDetailPlayer.startWithMovie(getContext(), drama.getId());
    }
}
