package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;

/**
 * Looks up the card's child views once per inflation. actorText reads the tv_desc view, so the
 * field name and the id differ.
 */
class SearchVideoCardImpl$ViewHolder {
    ImageView coverImage;
    TextView durationText;
    RoundCoverLayout coverLayout;
    TextView titleText;
    TextView actorText;

    SearchVideoCardImpl$ViewHolder(View layout) {
        this.coverImage = (ImageView) layout.findViewById(R.id.iv_cover);
        this.durationText = (TextView) layout.findViewById(R.id.tv_duration);
        this.coverLayout = (RoundCoverLayout) layout.findViewById(R.id.layout_cover);
        this.titleText = (TextView) layout.findViewById(R.id.tv_title);
        this.actorText = (TextView) layout.findViewById(R.id.tv_desc);
    }
}
