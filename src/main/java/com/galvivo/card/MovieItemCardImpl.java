/*
 * Shows one drama as a tile with cover, title, info line and a cover overlay; tapping the tile
 * opens ActivityDetailPlayer for that drama. bindData stores the drama id that the click uses. The
 * layout goes through LayoutStyleUtils, and subclasses override getLayoutId to fix a layout
 * without that mapping.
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
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RectRelativeLayout;

public class MovieItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    public ViewHolder viewHolder;
    private DramaBean drama;
    /**
     * Stays -1 until a drama is bound, so a tap before binding passes -1 to startWithMovie.
     */
    private int dramaId = -1;

    public MovieItemCardImpl(Context context) {
        super(context);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        viewHolder = new ViewHolder(view);
        // The listener sits on the inflated root view, so the whole tile area opens the player.
        view.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        // Style mapping applies only here; the horizontal and portrait subclasses return their
        // layouts directly.
        return LayoutStyleUtils.mapLayoutForStyle(R.layout.dv);
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        // Null data returns early, leaving the previous drama's views and dramaId in place.
        if (cardItemData == null || cardItemData.getData() == null) {
            return;
        }
        drama = (DramaBean) cardItemData.getData();
        if (drama.getCoverImage() != null) {
            BirdImageLoader.loadImage(viewHolder.coverImage, drama.getCoverImage().getUrl());
        } else {
            // Clearing the image keeps a reused tile from showing an earlier drama's cover.
            viewHolder.coverImage.setImageDrawable(null);
        }
        viewHolder.infoText.setText(BirdFormatUtils.buildDramaInfo(drama));
        viewHolder.titleText.setText(drama.getName());
        viewHolder.coverLayout.bindDrama(drama);
        dramaId = drama.getId();
    }

    @Override
    public void onClick(View v) {
        ActivityDetailPlayer.startWithMovie(getContext(), dramaId);
    }

    static class ViewHolder {
        RoundCoverLayout coverLayout;
        ImageView coverImage;
        TextView titleText;
        TextView infoText;
        RectRelativeLayout rectLayout;

        ViewHolder(View view) {
            coverImage = (ImageView) view.findViewById(R.id.bc);
            coverLayout = (RoundCoverLayout) view.findViewById(R.id.bB);
            rectLayout = (RectRelativeLayout) view.findViewById(R.id.cR);
            titleText = (TextView) view.findViewById(R.id.fd);
            infoText = (TextView) view.findViewById(R.id.eC);
        }
    }
}
