/*
 * Card for one withdrawal record: bindData copies a RespWithdraw into the views. It formats the
 * creation time as a date, turns the numeric status into a label and text color, and adds a
 * currency suffix to the amount. The fee and reason views are shown or hidden from each record
 * alone, so every rebind resets them.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespWithdraw;
import com.galvivo.utils.utils.StringUtils;

import java.net.URLDecoder;
import java.util.Date;

public class AccountWithdrawCardImpl extends AbsCardItemView {

	private ViewHolder holder;
	private RespWithdraw withdraw;

	public AccountWithdrawCardImpl(Context context) {
		super(context);
	}

	@Override
	protected void initViews(View view) {
		holder = new ViewHolder(view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.c;
	}

	@Override
	public void bindData(CardItemData data) {
		withdraw = (RespWithdraw) data.getData();
		holder.orderTitleView.setText(withdraw.getOrderTitle());
		holder.accountNumberView.setText(withdraw.getAccountNumber());
		// getCreateTime is passed to Date as milliseconds since the epoch.
		holder.dateView.setText(StringUtils.formatDate(new Date(withdraw.getCreateTime())));
		holder.accountNameView.setText(withdraw.getAccountName());
		holder.bankNameView.setText(withdraw.getBankName());
		// A fee of exactly 0 hides the fee view; any other value, including a negative one, shows
		// it.
		holder.feeView.setVisibility(withdraw.getFee() == 0 ? View.GONE : View.VISIBLE);
		// An empty or null remark is replaced by a fixed placeholder before URL-decoding, so the
		// view never stays blank.
		holder.remarkView.setText(URLDecoder.decode(TextUtils.isEmpty(withdraw.getRemark()) ? "无" : withdraw.getRemark()));
		holder.statusView.setText(getStatusText(withdraw.getStatus()));
		holder.statusView.setTextColor(getStatusColor(withdraw.getStatus()));
		holder.amountView.setText(withdraw.getAmount() + "元");
		// The reason row is visible only for status 3, the same status that takes case 3 in both
		// switches below.
		holder.reasonLayout.setVisibility(withdraw.getStatus() != 3 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Statuses 0 to 4 map to fixed labels; any other value, such as -1 or 5, gets the fallback
	 * label.
	 */
	private String getStatusText(int status) {
		switch (status) {
			case 0:
				return "申请中";
			case 1:
				return "正在处理中";
			case 2:
				return "提现成功";
			case 3:
				return "提现被拒绝";
			case 4:
				return "提现失败";
			default:
				return "未知";
		}
	}

	/**
	 * Each status from 0 to 4 has its own color. Unknown statuses reuse the color of status 1.
	 */
	private int getStatusColor(int status) {
		switch (status) {
			case 0:
				return 0xffe89900;
			case 1:
				return 0xff00aaee;
			case 2:
				return 0xff00cd00;
			case 3:
				return 0xffe9463c;
			case 4:
				return 0xffff7500;
			default:
				return 0xff00aaee;
		}
	}

	static class ViewHolder {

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

		ViewHolder(View parent) {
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
}
