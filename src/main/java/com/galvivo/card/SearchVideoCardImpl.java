/*
 * Search-result card that shows one drama's cover, title, actor line and first-video duration, and
 * opens the detail player for that drama on tap. initViews builds the holder and makes the card
 * its own click listener. bindData fills the views and records the drama id that onClick later
 * reads, so a tap always opens the drama bound last.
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
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.RoundCoverLayout;

public class SearchVideoCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    /**
     * Id of the bound drama, read by onClick; it stays 0 until bindData assigns it from a non-null
     * bean.
     */
    protected int dramaId;

    public SearchVideoCardImpl(Context context) {
        super(context);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the id captured during bindData rather than reading the item data again.
        ActivityDetailPlayer.startWithMovie(getContext(), dramaId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_search_video;
    }

    @Override
    public void bindData(CardItemData data) {
        // An item without a payload leaves every view as it was, including content from an earlier
        // bind.
        if (data.data == null) {
            return;
        }
        DramaBean bean = (DramaBean) data.data;
        if (bean.getCoverImage() != null) {
            BirdImageLoader.loadImage(holder.coverImage, bean.getCoverImage().getUrl());
        } else {
            // Clearing the drawable keeps a cover from a previously bound drama from showing for a
            // bean without one.
            holder.coverImage.setImageDrawable(null);
        }
        dramaId = bean.getId();
        holder.actorText.setText("主演 " + bean.getActor());
        holder.titleText.setText(bean.getName());
        holder.coverLayout.bindDrama(bean);
        // Runs after the setText calls because highlightText is handed the TextView and works on
        // the text it already holds; the title and the actor line get the same keyword.
        BirdFormatUtils.highlightText(holder.titleText, bean.getKeyword());
        BirdFormatUtils.highlightText(holder.actorText, bean.getKeyword());
        if (bean.getVideos() != null && !bean.getVideos().isEmpty()) {
            holder.durationText.setVisibility(View.VISIBLE);
            // Only the first video's time is shown.
            holder.durationText.setText(StringUtils.formatDuration(bean.getVideos().get(0).getTime()));
            // A time of 0 or less hides the label again after formatting, so a first video with
            // time 0 shows no duration.
            if (bean.getVideos().get(0).getTime() <= 0) {
                holder.durationText.setVisibility(View.GONE);
            }
        } else {
            holder.durationText.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        ImageView coverImage;
        TextView durationText;
        RoundCoverLayout coverLayout;
        TextView titleText;
        TextView actorText;

        ViewHolder(View layout) {
            // Views are looked up once per inflated layout and reused on every bind.
            this.coverImage = (ImageView) layout.findViewById(R.id.iv_cover);
            this.durationText = (TextView) layout.findViewById(R.id.tv_duration);
            this.coverLayout = (RoundCoverLayout) layout.findViewById(R.id.layout_cover);
            this.titleText = (TextView) layout.findViewById(R.id.tv_title);
            this.actorText = (TextView) layout.findViewById(R.id.tv_desc);
        }
    }
}
