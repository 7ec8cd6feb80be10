package com.galvivo.card;

import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.FlowLayout;

/**
 * Only the chip container is needed here.
 */
class SearchHotWordsCardImpl$ViewHolder {
    FlowLayout flowLayout;

    SearchHotWordsCardImpl$ViewHolder(View rootView) {
        flowLayout = (FlowLayout) rootView.findViewById(R.id.ae);
    }

}
