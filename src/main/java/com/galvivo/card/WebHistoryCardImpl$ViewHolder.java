package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * View lookups for a history row. The delete icon id must match the one WebHistoryCardImpl.onClick
 * tests.
 */
class WebHistoryCardImpl$ViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    LinearLayout container;
    ImageView deleteIcon;

    WebHistoryCardImpl$ViewHolder(View containerView) {
        icon = containerView.findViewById(R.id.aI);
        title = containerView.findViewById(R.id.fd);
        subtitle = containerView.findViewById(R.id.ev);
        container = containerView.findViewById(R.id.bz);
        deleteIcon = containerView.findViewById(R.id.ay);
    }
}
