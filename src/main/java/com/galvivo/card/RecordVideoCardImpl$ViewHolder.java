package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.SwitchImageView;

/**
 * Holds the card's child views, found once from the inflated root. An id absent from the layout
 * leaves that field null.
 */
class RecordVideoCardImpl$ViewHolder {
    SwitchImageView switcher;
    ImageView cover;
    TextView episodeText;
    RoundCoverLayout coverLayout;
    TextView title;
    TextView subtitle;

    RecordVideoCardImpl$ViewHolder(View rootView) {
        switcher = (SwitchImageView) rootView.findViewById(R.id.dx);
        cover = (ImageView) rootView.findViewById(R.id.bc);
        episodeText = (TextView) rootView.findViewById(R.id.fN);
        coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cL);
        title = (TextView) rootView.findViewById(R.id.fd);
        subtitle = (TextView) rootView.findViewById(R.id.eC);
    }
}
