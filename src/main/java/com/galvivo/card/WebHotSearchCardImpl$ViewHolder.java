package com.galvivo.card;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Holds the single text view that shows the keyword.
 */
class WebHotSearchCardImpl$ViewHolder {
    TextView keywordView;

    WebHotSearchCardImpl$ViewHolder(View containerView) {
        keywordView = containerView.findViewById(R.id.eh);
    }
}
