package com.galvivo.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Ids fS, dL, fd and dF are also used by the address card holders, where they back other fields.
 * Layout c decides what each one shows.
 */
class AccountWithdrawCardImpl$ViewHolder {

	final TextView amountView;
	final TextView feeView;
	final TextView accountNumberView;
	final TextView accountNameView;
	final TextView bankNameView;
	final TextView orderTitleView;
	final TextView statusView;
	final TextView dateView;
	final TextView remarkView;
	final LinearLayout reasonLayout;

	/**
	 * Views are found under the inflated view, not the card itself.
	 */
	AccountWithdrawCardImpl$ViewHolder(View parent) {
		amountView = parent.findViewById(R.id.ed);
		feeView = parent.findViewById(R.id.fw);
		accountNameView = parent.findViewById(R.id.fS);
		accountNumberView = parent.findViewById(R.id.dL);
		bankNameView = parent.findViewById(R.id.fd);
		orderTitleView = parent.findViewById(R.id.dF);
		statusView = parent.findViewById(R.id.fG);
		dateView = parent.findViewById(R.id.ek);
		remarkView = parent.findViewById(R.id.fr);
		reasonLayout = parent.findViewById(R.id.cn);
	}

}
