/*
 * Ranks the most-watched dramas in a grid, with tabs for all-time, day, week and month. A tab
 * click sets sortKey, and refresh requests page 1 of the drama list ordered by that key. On
 * success the grid is rebuilt with numbered ItemViewHolder cells, and updateTabs highlights only
 * the chosen tab. initViews starts on the day tab, and bindData is empty, so the data comes only
 * from the network. requestSeq makes sure that only the newest request updates the UI.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.RectRelativeLayout;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.HashMap;
import java.util.Map;

public class FeedIndexHitsCardImpl extends AbsCardItemView  implements View.OnClickListener,IRefreshInterface{

    /**
     * The orderBy value sent with every request and passed to the filter screen.
     */
    private String sortKey = "vod_hits_day";

    /**
     * Incremented by each refresh; only the response of the latest request updates the grid.
     */
    private int requestSeq;

    public FeedIndexHitsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aP;
    }


    @Override
    protected void initViews(View view) {
        // holder must exist before the listeners, updateTabs and refresh below, because all of
        // them read it.
        holder = new ViewHolder(view);

        holder.filterView.setOnClickListener(this);
        holder.tabAll.setOnClickListener(this);
        holder.tabDay.setOnClickListener(this);
        holder.tabWeek.setOnClickListener(this);
        holder.tabMonth.setOnClickListener(this);

        // The grid shape matches the page size in refresh: the new style requests 4 items for 2
        // columns, the old style 6 items for 3 columns, so both show two full rows.
        if (GCDefaultConst.isNewStyle()) {
            holder.gridView.setRatio(0.8f);
            holder.gridView.setColumns(2);
        }else {
            holder.gridView.setRatio(1.7f);
            holder.gridView.setColumns(3);
        }
        // The day key is set before the first refresh so the initial request and the highlighted
        // tab agree.
        sortKey = "vod_hits_day";
        updateTabs(holder.tabDay);
        refresh();
    }

    @Override
    public void refresh() {
        // The loading state switches back to content on both success and error, but only for the
        // latest request.
        holder.statefulLayout.showLoading();
        // Example: tapping week and then month quickly makes requestSeq 2 and then 3. When the
        // week response arrives, its seq is 2, which is not 3, so it is ignored.
        final int seq = ++requestSeq;
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("page", 1);
        queryMap.put("pagesize", GCDefaultConst.isNewStyle() ? 4 : 6);
        queryMap.put("orderBy", sortKey);
        BirdApiService.getDataApi().getDramaList(queryMap, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.ioMainFlowable).subscribe(new OnHttpStateListener<RespDrama>() {

            @Override
            public void onSuccess(RespDrama data) throws Throwable {
                if (seq != requestSeq) {
                    return;
                }
                // Content is shown before the null checks, so an empty response ends the loading
                // state but leaves the previous grid cells in place.
                holder.statefulLayout.showContent();
                if (data == null || data.getData() == null || data.getData().getList() == null) {
                    return;
                }
                // The old cells are removed first so that results from different sort keys do not
                // pile up; ranks are 1-based (i + 1).
                holder.gridView.clearViews();
                for (int i = 0; i < data.getData().getList().size(); i++) {
                    ItemViewHolder itemViewHolder = new ItemViewHolder(getContext());
                    holder.gridView.addView(itemViewHolder.itemView);
                    itemViewHolder.bind((DramaBean) data.getData().getList().get(i), i + 1);
                }
            }

            @Override
            public boolean onError(Throwable t) {
                // An error from a superseded request leaves the UI alone; the base listener's
                // result is still returned.
                if (seq == requestSeq) {
                    holder.statefulLayout.showContent();
                }
                return super.onError(t);
            }
        });


    }

    /**
     * Intentionally empty: the grid is filled only by refresh.
     */
    @Override
    public void bindData(CardItemData itemData) {

    }


    static class ViewHolder {

        TextDrawableView tabAll;
        TextDrawableView tabDay;
        TextDrawableView tabWeek;
        TextDrawableView tabMonth;

        LinearLayout tabBar;
        CustomGridView gridView;
        StatefulLayout statefulLayout;

        TextView filterView;

        ViewHolder(View itemView) {
            tabAll = itemView.findViewById(R.id.fT);
            tabDay = itemView.findViewById(R.id.fU);
            tabWeek = itemView.findViewById(R.id.fV);
            tabMonth = itemView.findViewById(R.id.fW);
            tabBar = itemView.findViewById(R.id.cS);
            gridView = itemView.findViewById(R.id.ak);
            statefulLayout = itemView.findViewById(R.id.w);
            filterView = itemView.findViewById(R.id.eU);
        }
    }

    /**
     * Null until initViews runs.
     */
    ViewHolder holder;

    @Override
    public void onClick(View v) {
        // Each tab sets its key, reloads and then highlights itself. The cast requires the four
        // tab views to be TextDrawableView.
        if (v.getId() == R.id.fT) {
            sortKey = "vod_hits";
            refresh();
            updateTabs((TextDrawableView) v);
        } else if (v.getId() == R.id.fU) {
            sortKey = "vod_hits_day";
            refresh();
            updateTabs((TextDrawableView) v);
        } else if (v.getId() == R.id.fV) {
            sortKey = "vod_hits_week";
            refresh();
            updateTabs((TextDrawableView) v);
        } else if (v.getId() == R.id.fW) {
            sortKey = "vod_hits_month";
            refresh();
            updateTabs((TextDrawableView) v);
        } else if (v.getId() == R.id.eU) {
            // The current sortKey goes to the filter screen as orderBy, so it opens with the same
            // ordering.
            HashMap<String, String> params = new HashMap<>();
            params.put("orderBy", sortKey);
            ActivityFilter.start(getContext(), 5, params);
        }
    }

    /**
     * First resets all four tabs to the normal drawable, colour j and size 14, then gives the
     * passed tab colour c, size 16 and the selected drawable. Because the passed tab is one of the
     * four, reversing this order would erase the highlight.
     */
    public void updateTabs(TextDrawableView sourceUiObject) {

        Drawable sp = getContext().getResources().getDrawable(R.drawable.e);
        Drawable sn = getContext().getResources().getDrawable(R.drawable.b);

        holder.tabAll.setDrawable(sn);
        holder.tabDay.setDrawable(sn);
        holder.tabWeek.setDrawable(sn);
        holder.tabMonth.setDrawable(sn);

        holder.tabAll.setTextColor(getContext().getResources().getColor(R.color.j));
        holder.tabDay.setTextColor(getContext().getResources().getColor(R.color.j));
        holder.tabWeek.setTextColor(getContext().getResources().getColor(R.color.j));
        holder.tabMonth.setTextColor(getContext().getResources().getColor(R.color.j));

        holder.tabAll.setTextSize(14);
        holder.tabDay.setTextSize(14);
        holder.tabWeek.setTextSize(14);
        holder.tabMonth.setTextSize(14);

        sourceUiObject.setTextColor(getContext().getResources().getColor(R.color.c));
        sourceUiObject.setTextSize(16);
        sourceUiObject.setDrawable(sp);
    }

    /**
     * One grid cell, freshly inflated for each drama on every refresh, that opens the player for
     * its drama when tapped.
     */
    static class ItemViewHolder implements View.OnClickListener {
        View itemView;
        ImageView coverImage;
        RoundCoverLayout coverLayout;
        RectRelativeLayout cardLayout;
        TextView titleView;
        TextView metaView;
        TextView rankView;
        private int dramaId = -1;

        ItemViewHolder(Context context) {
            itemView = LayoutStyleUtils.inflate3(context, R.layout.aG);
            coverImage = itemView.findViewById(R.id.bc);
            coverLayout = itemView.findViewById(R.id.cL);
            cardLayout = itemView.findViewById(R.id.cR);
            titleView = itemView.findViewById(R.id.fd);
            metaView = itemView.findViewById(R.id.eC);
            rankView = itemView.findViewById(R.id.fn);

            itemView.setOnClickListener(this);
        }

        public void bind(DramaBean dramaBean, int rank) {
            // There is no else branch; because each cell is newly inflated, a drama without a
            // cover keeps the layout's default image.
            if (dramaBean.getCoverImage() != null) {
                BirdImageLoader.loadImage(coverImage, dramaBean.getCoverImage().getUrl());
            }
            metaView.setText(BirdFormatUtils.buildDramaInfo(dramaBean));
            titleView.setText(dramaBean.getName());

            coverLayout.bindDrama(dramaBean);

            dramaId = dramaBean.getId();

            // Ranks 1, 2 and 3 each get their own badge background; every other rank shares one.
            rankView.setText(String.valueOf(rank));
            if (rank == 1) {
                rankView.setBackgroundResource(R.mipmap.g);
            } else if (rank == 2) {
                rankView.setBackgroundResource(R.mipmap.h);
            } else if (rank == 3) {
                rankView.setBackgroundResource(R.mipmap.i);
            } else {
                rankView.setBackgroundResource(R.mipmap.f);
            }

        }

        @Override
        public void onClick(View v) {
            ActivityDetailPlayer.startWithMovie(itemView.getContext(), dramaId);
        }
    }


}
