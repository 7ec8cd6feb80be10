/*
 * Draws one tab of the emoji pager: a single icon from the emoji_index_view layout. onSetPagerTag
 * picks the drawable by tag name, and onPageSelected tints the icon to show whether its page is
 * the current one.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.chat.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class EmojiIndexView extends PagerTitleView {
	private ViewHolder mViewHolder;

	public EmojiIndexView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mViewHolder = new ViewHolder(this);
	}

	@Override
	protected void onSetPagerTag(PagerTag tag) {

		// Only "tag1" and "tag2", the names EmojiHostLayout creates, change the icon; any other
		// name keeps the layout's default.
		if (TextUtils.equals(tag.name, "tag1")) {
			mViewHolder.icon.setImageResource(R.drawable.ic_emoji_tab_1);
		} 
		
		if(TextUtils.equals(tag.name, "tag2")){
			mViewHolder.icon.setImageResource(R.drawable.ic_emoji_tab_2);
		}
	}

	@Override
	public void onPageSelected(Boolean selected, PagerTag tag) {
		// These are opaque ARGB tints, one for the selected tab and one for all the others.
		int color = 0xffe9463c;
		if (!selected) {
			color = 0xff909090;
		}
		// setColorFilter recolours the drawable in place, so the icon follows each selection
		// change.
		mViewHolder.icon.setColorFilter(color);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.emoji_index_view;
	}

	static class ViewHolder {
		ImageView icon;

		ViewHolder(View parent) {
			icon = (ImageView) parent.findViewById(R.id.iv_icon);
		}
	}
}
