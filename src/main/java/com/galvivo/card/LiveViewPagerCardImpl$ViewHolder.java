package com.galvivo.card;

import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.views.carousel.InfiniteCarouseView;

/**
 * The id carousel_view must be an InfiniteCarouseView in card_live_view_pager.
 */
class LiveViewPagerCardImpl$ViewHolder {

    InfiniteCarouseView carouselView;

    LiveViewPagerCardImpl$ViewHolder(View itemView) {
        carouselView = (InfiniteCarouseView)itemView.findViewById(R.id.carousel_view);
    }
}
