package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

/**
 * Caches the card's child views. icon reads iv_type and statusText reads tv_desc. playButton is
 * tv_operate, the id onClick matches. This layout has no cover image or subtitle view.
 */
class ThunderUnkownCardImpl$ViewHolder {
    SwitchImageView switcher;
    ImageView icon;
    TextView typeText;
    RoundCoverLayout coverLayout;
    TextView titleText;
    ProgressView progress;
    TextView statusText;
    TextView playButton;

    ThunderUnkownCardImpl$ViewHolder(View view) {
        this.switcher = (SwitchImageView) view.findViewById(R.id.iv_switcher);
        this.icon = (ImageView) view.findViewById(R.id.iv_type);
        this.typeText = (TextView) view.findViewById(R.id.tv_type);
        this.coverLayout = (RoundCoverLayout) view.findViewById(R.id.layout_cover);
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.progress = (ProgressView) view.findViewById(R.id.progress_view);
        this.statusText = (TextView) view.findViewById(R.id.tv_desc);
        this.playButton = (TextView) view.findViewById(R.id.tv_operate);
    }
}
