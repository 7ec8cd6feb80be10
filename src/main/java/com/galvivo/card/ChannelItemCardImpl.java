/*
 * Card for one channel category. bindData shows the RespCategory name and icon and keeps the item.
 * A click opens ActivityFilter with that category's id passed as the "typeId" parameter.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

import java.util.HashMap;

public class ChannelItemCardImpl extends AbsCardItemView implements View.OnClickListener {

	private ViewHolder holder;
	private CardItemData data;

	public ChannelItemCardImpl(Context context) {
		super(context);
	}

	public ChannelItemCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChannelItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews(View view) {
		holder = new ViewHolder(view);
		// The listener is set on the inflated layout view passed in, not on the card object
		// itself.
		view.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.S;
	}

	@Override
	public void onClick(View v) {
		// Clicks before the first bindData are ignored.
		if (data == null) return;
		HashMap<String, String> params = new HashMap<>();
		RespCategory item = (RespCategory) data.data;
		// The id is turned into a string by concatenation, so an id of 12 becomes "12".
		params.put("typeId", item.getId()+"");
		ActivityFilter.start(getContext(), 1, params);
	}

	@Override
	public void bindData(CardItemData data) {
		// Kept so that onClick can read the category bound last.
		this.data = data;
		RespCategory item = (RespCategory) data.data;
		holder.titleView.setText(item.getName());
		BirdImageLoader.loadImage(holder.iconView, item.getIconUrl());
	}

	static class ViewHolder {

		final ImageView iconView;
		final RectRelativeLayout container;
		final TextView titleView;

		ViewHolder(View parent) {
			iconView = parent.findViewById(R.id.bc);
			container = parent.findViewById(R.id.cR);
			titleView = parent.findViewById(R.id.fd);
		}

	}
}
