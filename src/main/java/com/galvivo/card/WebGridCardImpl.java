/*
 * Builds a card showing a grid of website shortcuts read from the "config.web.home" config list,
 * with GCDefaultConst's default websites passed in as the fallback argument. initViews clears the
 * grid and adds one inflated item for each site whose status is 1. bindData does nothing, so the
 * grid shows the config as it was when the views were created. On a tap, each item runs a scale
 * animation and then hands its WebsiteInfo to the card's public itemClickListener, if one is set.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.db.WebFavorite;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

public class WebGridCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    public OnItemClickListener itemClickListener;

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
        viewHolder = new ViewHolder(containerView);
        // The list is read only here, so a later config change shows only when initViews runs
        // again.
        List<WebsiteInfo> websiteInfoLst = GlobalConfig.getInstance().getList("config.web.home", WebsiteInfo.class, GCDefaultConst.getDefaultWebsites());
        // Cleared first so that a second initViews call does not append a second copy of every
        // item.
        viewHolder.gridView.removeAllViews();
        // A null list leaves the grid empty.
        if (websiteInfoLst != null) {
            for (int i = 0; i < websiteInfoLst.size(); i++) {
                // only sites flagged with 1 are shown on the home grid
                if (websiteInfoLst.get(i).getStatus() == 1) {
                    // Each shown site gets its own holder and view. The holder keeps a reference
                    // back to this card so that, at click time, it can reach an itemClickListener
                    // that was set after the views were built.
                    ItemViewHolder itemViewHolder = new ItemViewHolder(this, getContext());
                    itemViewHolder.bind(websiteInfoLst.get(i));
                    viewHolder.gridView.addView(itemViewHolder.itemView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold an Integer movie id, which is passed to
        // ActivityDetailPlayer.startWithMovie.
        ActivityDetailPlayer.startWithMovie(getContext(), (Integer) v.getTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dz;
    }

    /**
     * Can be called after initViews, because items read this field when they are clicked, not when
     * they are created.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public void bindData(CardItemData cardItemSource) {
    }

    /**
     * Holds one grid item's views and the WebsiteInfo last bound to it, which its own click
     * handler reports.
     */
    static class ItemViewHolder implements View.OnClickListener {
        final WebGridCardImpl gridCard;
        View itemView;
        ImageView icon;
        TextView title;
        TextView subtitle;
        LinearLayout container;
        ImageView deleteIcon;
        WebsiteInfo website;

        ItemViewHolder(WebGridCardImpl gridCard, Context context) {
            this.gridCard = gridCard;
            // Inflated without a parent view; the grid's addView in initViews attaches it.
            itemView = LayoutInflater.from(context).inflate(R.layout.dA, null);
            icon = itemView.findViewById(R.id.aI);
            title = itemView.findViewById(R.id.fd);
            subtitle = itemView.findViewById(R.id.ev);
            container = itemView.findViewById(R.id.bz);
            deleteIcon = itemView.findViewById(R.id.ay);
            // The whole item is the click target; deleteIcon and container get no listener here.
            itemView.setOnClickListener(this);
        }

        public void bind(WebsiteInfo website) {
            this.website = website;
            title.setText(website.getName());
            subtitle.setText(website.getUrl());
            // Loads the remote icon with R.mipmap.B as its placeholder when an icon URL exists.
            // Otherwise it tints the default icon with a colour that WebUrlTools derives from the
            // site URL.
            if (!TextUtils.isEmpty(website.getIconUrl())) {
                BirdImageLoader.loadImageWithPlaceholder(icon, website.getIconUrl(), R.mipmap.B);
            } else {
                icon.setColorFilter(WebUrlTools.getUrlColor(website.getUrl()));
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is called from the animation's end callback, so the site is delivered
            // only after the scale animation finishes. If the listener is null by then, the null
            // check skips the call.
            AnimUtils.scaleIn(v, new AnimUtils.AnimListener() {
                @Override
                public void onEnd(View view) {
                    super.onEnd(view);
                    if (gridCard.itemClickListener != null) {
                        gridCard.itemClickListener.onWebsiteClick(website);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the card's owner; onWebsiteClick receives the WebsiteInfo of the tapped grid
     * item.
     */
    public static interface OnItemClickListener {
        void onWebsiteClick(WebsiteInfo websiteInfo);

        void onFavoriteClick(WebFavorite webFavorite);
    }

    static class ViewHolder {
        CustomGridView gridView;

        ViewHolder(View containerView) {
            // The grid must have id R.id.ak in layout R.layout.dz, the layout that getLayoutId
            // returns.
            gridView = containerView.findViewById(R.id.ak);
        }
    }
}
