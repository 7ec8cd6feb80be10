/*
 * Finds the interstitial dialog's rounded ad image (adv_content) and close button (adv_close); the
 * dialog's onClick tells them apart by these ids.
 */
package com.galvivo.adv.views;

import android.view.View;
import android.widget.ImageView;

import com.galvivo.adv.R;
import com.galvivo.views.widgets.CustomRoundImageView;

class DialogViewHolder {

    CustomRoundImageView image;
    ImageView closeButton;

    DialogViewHolder(View contentView) {
        image = (contentView).findViewById(R.id.adv_content);
        closeButton = contentView.findViewById(R.id.adv_close);
    }
}
