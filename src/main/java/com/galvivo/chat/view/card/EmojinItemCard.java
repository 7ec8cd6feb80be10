/*
 * Displays one Emojicon in the emoji_item_card cell and reports taps on it. bindData keeps the
 * Emojicon and shows its emoji string. onClick passes that same Emojicon to dispatchEvent with
 * event type 0, which is the object EmojiGridPager.onCardEvent casts back to Emojicon.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.EmojiconTextView;
import com.galvivo.chat.view.emoji.icons.Emojicon;

public class EmojinItemCard extends AbsCardItemView implements View.OnClickListener{

	private EmojiconTextView textView;
	private Emojicon emojicon;
	
	public EmojinItemCard(Context context) {
		super(context);
	}

	@Override
	protected void initViews(View parentView) {
		textView = (EmojiconTextView) parentView.findViewById(R.id.tv_emoji);
		// The listener is set on the card itself, not the text view, so a tap anywhere in the cell
		// counts.
		setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.emoji_item_card;
	}

	@Override
	public void bindData(CardItemData data) {
		emojicon = (Emojicon) data.getData();
		textView.setText(emojicon.getEmoji());
	}

	@Override
	public void onClick(View v) {
		// Before bindData runs, emojicon is null; EmojiGridPager.onCardEvent returns early on a
		// null object.
		dispatchEvent(0, emojicon);
	}

}
