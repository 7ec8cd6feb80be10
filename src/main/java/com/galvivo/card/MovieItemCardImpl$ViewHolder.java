package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RectRelativeLayout;

/**
 * Every layout this card type can return needs these ids; otherwise findViewById leaves the field
 * null.
 */
class MovieItemCardImpl$ViewHolder {
    RoundCoverLayout coverLayout;
    ImageView coverImage;
    TextView titleText;
    TextView infoText;
    RectRelativeLayout rectLayout;

    MovieItemCardImpl$ViewHolder(View view) {
        coverImage = (ImageView) view.findViewById(R.id.bc);
        coverLayout = (RoundCoverLayout) view.findViewById(R.id.bB);
        rectLayout = (RectRelativeLayout) view.findViewById(R.id.cR);
        titleText = (TextView) view.findViewById(R.id.fd);
        infoText = (TextView) view.findViewById(R.id.eC);
    }
}
