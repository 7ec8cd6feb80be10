/*
 * Fills a home-page grid with dramas fetched from the network rather than from the bound card
 * data. initViews builds the holder and immediately calls refresh. refresh requests page 1 with
 * six entries of the hot_recommend topic, composes RxTransformer.ioMainFlowable and, on success,
 * clears the grid and adds one inflated item view per drama. Each item keeps its own drama id and
 * opens the detail player when tapped. bindData does nothing, so the content changes only when
 * refresh runs again.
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
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.RectRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页 - 聚合样式
 * Class: {@link FeedGridCardImpl}
 * com.galvivo.card
 **/

public class FeedGridCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    /**
     * Assigned in initViews; the request callback reaches it through FeedGridCardImpl.this.
     */
    FeedGridCardImpl.ViewHolder holder;

    public FeedGridCardImpl(Context context) {
        super(context);
    }

    public FeedGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View rootView) {
        this.holder = new FeedGridCardImpl.ViewHolder(rootView);
        // refresh has to follow the holder assignment, because its success callback writes into
        // holder.grid.
        this.refresh();
    }

    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void refresh() {
        // The request parameters are page 1, a page size of 6 and the hot_recommend topic, so the
        // grid shows at most six dramas.
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pagesize", 6);
        params.put("topicName", "hot_recommend");

        // BirdFormatUtils.buildCacheHeaders supplies the request headers, and the result is
        // delivered to the OnHttpStateListener below.
        BirdApiService.getDataApi()
                .getDramaList(params, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpStateListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama respDrama) throws Throwable {
                        // If any level of the response is null, the grid is left exactly as it
                        // was.
                        if (null == respDrama || null == respDrama.getData() || null == respDrama.getData().getList())
                            return;

                        // Clearing first stops repeated refreshes from appending, so two refreshes
                        // of six entries leave six items, not twelve.
                        FeedGridCardImpl.this.holder.grid.clearViews();
                        for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                            // This local holder shadows the outer field, which is why the grid is
                            // reached through FeedGridCardImpl.this.
                            FeedGridCardImpl.ItemViewHolder holder = new FeedGridCardImpl.ItemViewHolder(getContext());
                            FeedGridCardImpl.this.holder.grid.addView(holder.root);

                            // The view is added to the grid before bind fills it; bind only
                            // changes the item's content.
                            holder.bind((DramaBean) respDrama.getData().getList().get(i));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Unboxes the clicked view's tag as an int, so the tag must be a non-null Integer.
        ActivityDetailPlayer.startWithMovie(getContext(), (int) v.getTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_grid;
    }

    static class ViewHolder {
        TextView title;
        CustomGridView grid;

        ViewHolder(View rootView) {
            title = (TextView) rootView.findViewById(R.id.tv_heading);
            grid = (CustomGridView) rootView.findViewById(R.id.grid_view);
        }
    }

    /**
     * One grid cell: it inflates its own layout through LayoutStyleUtils.inflate3 and handles taps
     * on its root.
     */
    static class ItemViewHolder implements View.OnClickListener {

        View root;
        ImageView thumbnail;
        RoundCoverLayout coverLayout;
        RectRelativeLayout container;
        TextView title, subtitle;
        /**
         * Stays -1 until bind runs, so a tap before binding passes -1 to the player.
         */
        private int dramaId = -1;

        ItemViewHolder(Context context) {
            root = LayoutStyleUtils.inflate3(context, R.layout.card_feed_grid_item);

            thumbnail = (ImageView) root.findViewById(R.id.iv_thumbnail);
            coverLayout = (RoundCoverLayout) root.findViewById(R.id.cover_layout);
            container = (RectRelativeLayout) root.findViewById(R.id.rect_container);
            title = (TextView) root.findViewById(R.id.tv_title);
            subtitle = (TextView) root.findViewById(R.id.tv_subtitle);

            root.setOnClickListener(this);
        }


        public void bind(DramaBean drama) {
            // With no cover image the load is skipped and the thumbnail stays as inflated.
            if (null != drama.getCoverImage()) {
                BirdImageLoader.loadImage(thumbnail, drama.getCoverImage().getUrl());
            }

            subtitle.setText(BirdFormatUtils.buildDramaInfo(drama));
            title.setText(drama.getName());
            coverLayout.bindDrama(drama);
            dramaId = drama.getId();
        }

        @Override
        public void onClick(View v) {
            // Uses the root's context, because this holder is static and has no access to the
            // card's getContext.
            ActivityDetailPlayer.startWithMovie(root.getContext(), dramaId);
        }
    }

}
