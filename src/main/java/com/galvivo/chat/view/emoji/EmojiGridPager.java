/*
 * Fills one page of the emoji picker with a six-column grid built from the Emojicon array held in
 * its PagerTag. Setting the tag starts a load, and loadCards turns each emoji into a card for
 * ChatCardFactory. Refresh and paging are both off. When a card reports a tap, onCardEvent inserts
 * that emoji into the EmojiconEditText given through setEditText.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper.RequestType;
import com.galvivo.chat.view.ChatCardFactory;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridPager extends PagerListLayout {
	
	private EmojiconEditText editText;

	public EmojiGridPager(Context context) {
		super(context);
	}

	@Override
	public void setPagerTag(PagerTag tag) {
		super.setPagerTag(tag);
		// The load starts as soon as the tag is set; loadCards ignores its page argument, so null
		// is passed.
		listHelper.loadData(null, true);
	}

	@Override
	public void refreshData() {
	}

	@Override
	public List<CardItemData> loadCards(String page) {
		List<CardItemData> cards = new ArrayList<CardItemData>();
		// A missing tag or tag object gives an empty page. The object must be an Emojicon[], or
		// the cast throws ClassCastException.
		if (pagerTag != null && pagerTag.obj != null) {
			Object datas = pagerTag.obj;
			Emojicon[] emojicons = (Emojicon[]) datas;
			for (int i = 0; i < emojicons.length; i++) {
				// Every emoji becomes a card of type 2, the type value handed on to
				// ChatCardFactory.
				cards.add(new CardItemData(2, emojicons[i]));
			}
		}

		return cards;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public boolean isPagingEnabled() {
		return false;
	}

	@Override
	public ICardItemFactory getCardItemFactory() {
		return ChatCardFactory.getInstance();
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager() {
		// Six columns are filled row by row, so 20 emojis give rows of 6, 6, 6 and 2.
		return new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
	}

	@Override
	public RequestType getRequestType() {
		return RequestType.REQUEST_LOCAL;
	}

	@Override
	public void onCardEvent(int type, Object o, AbsCardItemView view) {
		super.onCardEvent(type, o, view);

		// editText stays null until setEditText runs, so any tap before that is dropped after the
		// base handling.
		if (o == null || editText == null)
			return;

		Emojicon emojicon = (Emojicon) o;

		// An empty Editable is made first so that the insert below has something to write into.
		if (editText.getText() == null) {
			editText.setText("");
		}

		// The emoji goes in at the selection start, so selected text is kept and the emoji lands
		// just before it.
		int start = editText.getSelectionStart();
		editText.getText().insert(start, emojicon.getEmoji());
	}
	
	public void setEditText(EmojiconEditText editText){
		this.editText = editText;
	}
}
