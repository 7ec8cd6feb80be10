package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.RectRelativeLayout;

/**
 * All three views are found under the inflated view passed from initViews.
 */
class ChannelItemCardImpl$ViewHolder {

	final ImageView iconView;
	final RectRelativeLayout container;
	final TextView titleView;

	ChannelItemCardImpl$ViewHolder(View parent) {
		iconView = parent.findViewById(R.id.bc);
		container = parent.findViewById(R.id.cR);
		titleView = parent.findViewById(R.id.fd);
	}

}
