package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.SwitchImageView;

/**
 * Finds the card's child views once per inflated root. An id absent from the layout leaves that
 * field null.
 */
class RecordMovieCardImpl$ViewHolder {
    SwitchImageView switcher;
    ImageView cover;
    RoundCoverLayout coverLayout;
    TextView title;
    TextView subtitle;

    RecordMovieCardImpl$ViewHolder(View rootView) {
        switcher = (SwitchImageView) rootView.findViewById(R.id.dx);
        cover = (ImageView) rootView.findViewById(R.id.bc);
        coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cL);
        title = (TextView) rootView.findViewById(R.id.fd);
        subtitle = (TextView) rootView.findViewById(R.id.eC);
    }
}
