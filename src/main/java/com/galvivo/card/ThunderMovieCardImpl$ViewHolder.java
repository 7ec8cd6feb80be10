package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

/**
 * Caches the card's child views. playButton is tv_operate, the id onClick matches. statusText
 * reads tv_desc and subtitleText reads tv_subtitle.
 */
class ThunderMovieCardImpl$ViewHolder {
    SwitchImageView switcher;
    ImageView coverImage;
    RoundCoverLayout coverLayout;
    TextView titleText;
    TextView playButton;
    ProgressView progress;
    TextView statusText;
    TextView subtitleText;

    ThunderMovieCardImpl$ViewHolder(View view) {
        this.switcher = (SwitchImageView) view.findViewById(R.id.iv_switcher);
        this.coverImage = (ImageView) view.findViewById(R.id.iv_cover);
        this.coverLayout = (RoundCoverLayout) view.findViewById(R.id.layout_cover);
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.playButton = (TextView) view.findViewById(R.id.tv_operate);
        this.progress = (ProgressView) view.findViewById(R.id.progress_view);
        this.statusText = (TextView) view.findViewById(R.id.tv_desc);
        this.subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
    }
}
