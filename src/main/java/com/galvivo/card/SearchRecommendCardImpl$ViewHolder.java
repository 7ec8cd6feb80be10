package com.galvivo.card;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Holds the title, more button, item row and scroll view, found once from the card root.
 */
class SearchRecommendCardImpl$ViewHolder {
    TextView titleView;
    TextView moreButton;
    LinearLayout itemContainer;
    HorizontalScrollView scrollView;


    SearchRecommendCardImpl$ViewHolder(View root) {
        titleView = (TextView) root.findViewById(R.id.fS);
        moreButton = (TextView) root.findViewById(R.id.eU);
        itemContainer = (LinearLayout) root.findViewById(R.id.bz);
        scrollView = (HorizontalScrollView) root.findViewById(R.id.cu);
    }
}
