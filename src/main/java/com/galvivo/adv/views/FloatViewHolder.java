/*
 * Finds the floating ad's image (adv_content) and close button (adv_close); AdvFloatView's onClick
 * tells them apart by these ids.
 */
package com.galvivo.adv.views;

import android.view.View;
import android.widget.ImageView;

import com.galvivo.adv.R;

class FloatViewHolder {

    ImageView image;
    ImageView closeButton;

    FloatViewHolder(View contentView) {
        image = contentView.findViewById(R.id.adv_content);
        closeButton = contentView.findViewById(R.id.adv_close);
    }
}
