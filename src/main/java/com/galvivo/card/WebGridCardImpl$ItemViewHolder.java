package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;

import com.galvivo.bird.R;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.utils.BirdImageLoader;

/**
 * One grid tile. It inflates its own layout and reports taps through the owning card's listener.
 */
class WebGridCardImpl$ItemViewHolder implements View.OnClickListener {
    final WebGridCardImpl gridCard;
    View itemView;
    ImageView icon;
    TextView title;
    TextView subtitle;
    LinearLayout container;
    ImageView deleteIcon;
    WebsiteInfo website;

    WebGridCardImpl$ItemViewHolder(WebGridCardImpl gridCard, Context context) {
        this.gridCard = gridCard;
        // With a null parent, the root layout_* attributes of the layout are not applied; the grid
        // supplies params on addView.
        itemView = LayoutInflater.from(context).inflate(R.layout.dA, null);
        icon = itemView.findViewById(R.id.aI);
        title = itemView.findViewById(R.id.fd);
        subtitle = itemView.findViewById(R.id.ev);
        container = itemView.findViewById(R.id.bz);
        deleteIcon = itemView.findViewById(R.id.ay);
        itemView.setOnClickListener(this);
    }

    public void bind(WebsiteInfo website) {
        this.website = website;
        title.setText(website.getName());
        subtitle.setText(website.getUrl());
        // A tile without an icon URL gets a tint derived from its site URL instead of a loaded
        // image.
        if (!TextUtils.isEmpty(website.getIconUrl())) {
            BirdImageLoader.loadImageWithPlaceholder(icon, website.getIconUrl(), R.mipmap.B);
        } else {
            icon.setColorFilter(WebUrlTools.getUrlColor(website.getUrl()));
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs only after the scale animation ends, and only if one is set at that
        // moment.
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
