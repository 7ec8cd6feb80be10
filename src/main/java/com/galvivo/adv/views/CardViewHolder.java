/*
 * Looks up the ad carousel, whose layout id is adv_content, in the card view's inflated content.
 */
package com.galvivo.adv.views;

import android.view.View;

import com.galvivo.adv.R;
import com.galvivo.views.carousel.InfiniteCarouseView;

class CardViewHolder {

    InfiniteCarouseView carousel;

    CardViewHolder(View contentView) {
        carousel = contentView.findViewById(R.id.adv_content);
    }
}
