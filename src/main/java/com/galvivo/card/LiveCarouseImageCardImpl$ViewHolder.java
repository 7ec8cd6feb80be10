package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;

/**
 * Image and cover layout views of card_live_carouse_image.
 */
class LiveCarouseImageCardImpl$ViewHolder {

    ImageView image;
    RoundCoverLayout coverLayout;

    LiveCarouseImageCardImpl$ViewHolder(View itemView) {
        image = (ImageView)itemView.findViewById(R.id.iv_cover);
        coverLayout = (RoundCoverLayout)itemView.findViewById(R.id.round_cover_layout);
    }
}
