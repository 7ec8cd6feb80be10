package com.galvivo.card;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Uses the same ids as the selectable address card. Lookups run on the card itself.
 */
class AccountAddressSelectedCardImpl$ViewHolder {

	final TextView typeView;
	final TextView markView;
	final TextView nameView;
	final TextView numberView;

	AccountAddressSelectedCardImpl$ViewHolder(View parent) {
		typeView = parent.findViewById(R.id.fS);
		markView = parent.findViewById(R.id.dL);
		nameView = parent.findViewById(R.id.fd);
		numberView = parent.findViewById(R.id.dF);
	}

}
