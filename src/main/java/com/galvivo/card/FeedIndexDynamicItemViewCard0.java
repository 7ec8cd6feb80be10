/*
 * Shows one drama as a card with cover, title and a meta line, and opens the detail player for
 * that drama when tapped. initViews finds the child views and makes the card root its own click
 * listener. bindData fills the views from the item's DramaBean and records its id, which onClick
 * later passes to ActivityDetailPlayer.
 */
package com.galvivo.card;

import android.content.Context;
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
import com.galvivo.views.widgets.RectRelativeLayout;

public class FeedIndexDynamicItemViewCard0 extends AbsCardItemView implements
        View.OnClickListener {

    ImageView coverImage;
    RoundCoverLayout coverLayout;
    RectRelativeLayout cardLayout;
    TextView titleView;
    TextView metaView;
    /**
     * Stays -1 until bindData runs, so a tap before binding passes -1 to startWithMovie.
     */
    private int dramaId = -1;


    public FeedIndexDynamicItemViewCard0(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view) {
        coverImage = view.findViewById(R.id.bc);
        coverLayout = view.findViewById(R.id.cL);
        cardLayout = view.findViewById(R.id.cR);
        titleView = view.findViewById(R.id.fd);
        metaView = view.findViewById(R.id.eC);
        // The listener is set on the inflated root, so a tap anywhere on the card opens the
        // player.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ActivityDetailPlayer.startWithMovie(getContext(), dramaId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aA;
    }

    @Override
    public void bindData(CardItemData itemData) {
        // The cast requires the item to carry a DramaBean; any other data type throws
        // ClassCastException here.
        DramaBean data = (DramaBean) itemData.data;
        // Without a cover the image view is cleared, so no earlier content stays on it.
        if (data.getCoverImage() != null) {
            BirdImageLoader.loadImage(coverImage, data.getCoverImage().getUrl());
        } else {
            coverImage.setImageDrawable(null);
        }
        metaView.setText(BirdFormatUtils.buildDramaInfo(data));
        titleView.setText(data.getName());

        coverLayout.bindDrama(data);

        // Stored last; onClick reads this value on every later tap.
        dramaId = data.getId();
    }

}
