/*
 * Drama row of the discover lists: bindData copies a DramaBean into the views and keeps its id,
 * which the click handler set on the whole card in initViews uses to open the player. Whether the
 * rank badge shows depends on the item's extra, and its number on the item's position.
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
import com.galvivo.views.RoundCoverLayout;

/**
 * 发现 - one drama row: cover, name, details, actors and introduction. On the ranking page (extra
 * 1) it also shows the drama's rank. A tap opens the drama.
 */
public class FindMovieItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ImageView coverImage;
    private RoundCoverLayout coverLayout;
    private TextView rankText;
    private TextView titleText;
    private TextView infoText;
    private TextView actorText;
    private TextView introText;
    /**
     * -1 until a drama is bound; a tap before binding opens the player with -1.
     */
    private int dramaId = -1;

    public FindMovieItemCardImpl(Context context) {
        super(context);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_find_movie_item;
    }

    @Override
    protected void initViews(View view) {
        coverImage = view.findViewById(R.id.iv_cover);
        coverLayout = view.findViewById(R.id.layout_cover);
        rankText = view.findViewById(R.id.tv_rank);
        titleText = view.findViewById(R.id.tv_title);
        infoText = view.findViewById(R.id.tv_info);
        actorText = view.findViewById(R.id.tv_actor);
        introText = view.findViewById(R.id.tv_intro);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data returns early and keeps the previous drama's id and text.
        if (data == null || data.getData() == null) return;
        DramaBean drama = (DramaBean) data.getData();
        dramaId = drama.getId();
        if (drama.getCoverImage() != null) {
            BirdImageLoader.loadImage(coverImage, drama.getCoverImage().getUrl());
        } else {
            // Clearing the image keeps a reused row from showing the cover of the drama it showed
            // before.
            coverImage.setImageDrawable(null);
        }
        coverLayout.bindDrama(drama);
        titleText.setText(drama.getName());
        infoText.setText(BirdFormatUtils.buildDramaInfo(drama));
        // A missing actor list still shows the 主演 prefix, followed by nothing.
        actorText.setText("主演 " + (drama.getActor() == null ? "" : drama.getActor()));
        introText.setText(drama.getBrief());
        // equals on Integer 1 is false for a null or non-Integer extra, so only an extra of
        // exactly 1 shows the rank.
        boolean ranking = Integer.valueOf(1).equals(data.getExtra());
        rankText.setVisibility(ranking ? VISIBLE : GONE);
        // Positions count from 0, so the first row reads 1; the text is set even while the badge
        // is hidden.
        rankText.setText(String.valueOf(data.getPosition() + 1));
    }

    @Override
    public void onClick(View v) {
        ActivityDetailPlayer.startWithMovie(getContext(), dramaId);
    }
}
