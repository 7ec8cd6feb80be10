package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.utils.GCDefaultConst;

import java.util.List;

/**
 * Card that fills a grid with website tiles from the "config.web.home" list. Taps on tiles are
 * reported through itemClickListener.
 */
public class WebGridCardImpl extends AbsCardItemView implements View.OnClickListener {
    private WebGridCardImpl$ViewHolder viewHolder;
    public WebGridCardImpl$OnItemClickListener itemClickListener;

    public WebGridCardImpl(Context context) {
        super(context);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View containerView) {
        // The grid is emptied before it is filled, so a repeated initViews does not duplicate
        // tiles. A null list leaves the grid empty.
        viewHolder = new WebGridCardImpl$ViewHolder(containerView);
        // GCDefaultConst.getDefaultWebsites() is passed as the default list.
        List<WebsiteInfo> websiteInfoLst = GlobalConfig.getInstance().getList("config.web.home", WebsiteInfo.class, GCDefaultConst.getDefaultWebsites());
        viewHolder.gridView.removeAllViews();
        if (websiteInfoLst != null) {
            for (int i = 0; i < websiteInfoLst.size(); i++) {
                // only sites flagged with 1 are shown on the home grid
                if (websiteInfoLst.get(i).getStatus() == 1) {
                    WebGridCardImpl$ItemViewHolder itemViewHolder = new WebGridCardImpl$ItemViewHolder(this, getContext());
                    itemViewHolder.bind(websiteInfoLst.get(i));
                    viewHolder.gridView.addView(itemViewHolder.itemView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer; any other type throws ClassCastException.
        ActivityDetailPlayer.startWithMovie(getContext(), (Integer) v.getTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dz;
    }

    public void setOnItemClickListener(WebGridCardImpl$OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public void bindData(CardItemData cardItemSource) {
    }

}
