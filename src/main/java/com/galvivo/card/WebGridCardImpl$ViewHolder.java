package com.galvivo.card;

import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.CustomGridView;

/**
 * Holds the grid that WebGridCardImpl clears and refills with tiles.
 */
class WebGridCardImpl$ViewHolder {
    CustomGridView gridView;

    WebGridCardImpl$ViewHolder(View containerView) {
        gridView = containerView.findViewById(R.id.ak);
    }
}
