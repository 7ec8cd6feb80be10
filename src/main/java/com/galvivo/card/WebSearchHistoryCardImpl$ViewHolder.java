package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * View lookups for a search history row. It uses the same ids as the history row but has no delete
 * icon.
 */
class WebSearchHistoryCardImpl$ViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    LinearLayout container;

    WebSearchHistoryCardImpl$ViewHolder(View containerView) {
        icon = containerView.findViewById(R.id.aI);
        title = containerView.findViewById(R.id.fd);
        subtitle = containerView.findViewById(R.id.ev);
        container = containerView.findViewById(R.id.bz);
    }
}
