/*
 * Shows one home-page carousel slide as a cover image and opens the detail player when the image
 * is tapped. bindData loads the slide's cover with a placeholder colour and stores the slide's id
 * string as the image view's tag. onClick reads that tag back, takes the text before the first
 * comma as an integer drama id and starts the player. The tag is the only link between binding and
 * clicking.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.ConfigIndexCarousel;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;

/**
 * 首页 - 轮播图样式
 * Class: {@link FeedCarouseImageCardImpl}
 * com.galvivo.card
 **/

public class FeedCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    protected int dramaId = -1;
    private ViewHolder holder;

    public FeedCarouseImageCardImpl(Context context) {
        super(context);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View rootView) {
        this.holder = new ViewHolder(rootView);
        // Only the thumbnail takes taps; the rest of the card has no click listener here.
        this.holder.thumbnail.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_carouse_image;
    }

    @Override
    public void bindData(CardItemData cardItem) {
        // An early return leaves the previous slide's image and tag on a recycled view.
        if (cardItem == null || cardItem.getData() == null) return;
        ConfigIndexCarousel.ListBean carouse = (ConfigIndexCarousel.ListBean) cardItem.getData();
        if (carouse == null) return;

        BirdImageLoader.loadImageWithPlaceholder(holder.thumbnail, carouse.getCover(), R.color.color_placeholder);

        // The slide id is kept on the view itself so that onClick needs no field from this class.
        holder.thumbnail.setTag(carouse.getId());
        // The explicit null is cast to choose the DramaBean overload, so the cover layout is bound
        // with no drama for carousel slides.
        holder.coverLayout.bindDrama((DramaBean) null);
    }

    @Override
    public void onClick(View v) {
        String idTag = (String) v.getTag();
        // A missing or empty tag means no slide has been bound, and the tap is ignored.
        if (TextUtils.isEmpty(idTag)) return;

        try {
            // The first comma-separated part is parsed as the id, so a tag of 123,abc opens drama
            // 123 and a tag with no comma is parsed whole; a non-numeric first part throws
            // NumberFormatException, which is caught below and makes the tap do nothing.
            String[] cellExtra = idTag.split(",");

            ActivityDetailPlayer.startWithMovie(getContext(), Integer.parseInt(cellExtra[0]));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder {
        ImageView thumbnail;
        RoundCoverLayout coverLayout;

        ViewHolder(View rootView) {
            thumbnail = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
            coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cover_layout);
        }
    }

}
