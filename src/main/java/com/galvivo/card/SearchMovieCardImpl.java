/*
 * Shows one drama search result with a cover, a title, an info line and the actors, highlighting
 * the searched keyword, and opens the detail player when tapped. bindData stores the drama and its
 * id. Both the card and its cover layout route taps to onClick, which starts the player with the
 * stored id. The layout resource passes through LayoutStyleUtils, so the active style can swap the
 * layout.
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

public class SearchMovieCardImpl extends AbsCardItemView implements View.OnClickListener {

    protected DramaBean drama;
    /**
     * Stays -1 until the first bind with a payload, so a tap before that passes -1 to the player.
     */
    protected int dramaId = -1;
    private ViewHolder holder;

    public SearchMovieCardImpl(Context context) {
        super(context);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(final View rootView) {
        this.holder = new ViewHolder(rootView);
        this.holder.coverLayout.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any exception from starting the player is printed and swallowed, so a tap does not crash
        // the list.
        try {
            ActivityDetailPlayer.startWithMovie(getContext(), dramaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        // The base layout is mapped by LayoutStyleUtils to the one for the current style.
        return LayoutStyleUtils.mapLayoutForStyle(R.layout.cX);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload returns early and leaves the previous drama, cover and dramaId in place.
        if (data.data == null)
            return;
        drama = (DramaBean) data.data;
        // The cover is optional; without it, the image view is cleared.
        if (drama.getCoverImage() != null) {
            BirdImageLoader.loadImage(holder.cover, drama.getCoverImage().getUrl());
        } else {
            // Clearing the image is needed because a recycled card would otherwise keep the
            // previous result's cover.
            holder.cover.setImageDrawable(null);
        }
        dramaId = drama.getId();
        holder.subtitle.setText(BirdFormatUtils.buildDramaInfo(drama));
        holder.title.setText(drama.getName());
        holder.actor.setText("主演 " + drama.getActor());
        holder.coverLayout.bindDrama(drama);
        // Called after setText, so the highlight applies to the newly set title and actor text.
        BirdFormatUtils.highlightText(holder.title, drama.getKeyword());
        BirdFormatUtils.highlightText(holder.actor, drama.getKeyword());
    }

    /**
     * Views are resolved once per card; the ids match across styles because every mapped layout is
     * read through these same ids.
     */
    static class ViewHolder {
        ImageView cover;
        RoundCoverLayout coverLayout;
        TextView title;
        TextView subtitle;
        TextView actor;


        ViewHolder(View root) {
            cover = (ImageView) root.findViewById(R.id.bc);
            coverLayout = (RoundCoverLayout) root.findViewById(R.id.cL);
            title = (TextView) root.findViewById(R.id.fd);
            subtitle = (TextView) root.findViewById(R.id.eC);
            actor = (TextView) root.findViewById(R.id.dG);
        }
    }
}
