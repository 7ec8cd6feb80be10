package com.galvivo.card;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Lookups return null if layout a lacks an id. The select view is also the click target for event
 * 1.
 */
class AccountAddressCardImpl$ViewHolder {

	final TextView typeView;
	final TextView markView;
	final TextView nameView;
	final TextView numberView;
	final TextView selectView;

	AccountAddressCardImpl$ViewHolder(View parent) {
		typeView = parent.findViewById(R.id.fS);
		markView = parent.findViewById(R.id.dL);
		nameView = parent.findViewById(R.id.fd);
		numberView = parent.findViewById(R.id.dF);
		selectView = parent.findViewById(R.id.el);
	}

}
