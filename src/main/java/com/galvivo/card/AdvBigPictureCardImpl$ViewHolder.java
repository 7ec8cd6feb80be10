package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;

import com.galvivo.bird.R;

/**
 * The single image view is looked up on the card itself.
 */
class AdvBigPictureCardImpl$ViewHolder {

	final ImageView imageView;

	AdvBigPictureCardImpl$ViewHolder(View parent) {
		imageView = parent.findViewById(R.id.aQ);
	}

}
