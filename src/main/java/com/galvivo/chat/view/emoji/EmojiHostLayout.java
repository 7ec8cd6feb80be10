/*
 * Hosts the emoji picker as two pages, each an EmojiGridPager. Each page gets a PagerTag named
 * "tag1" or "tag2" and holds the matching array from Emojicon.getEmojicons. setEditText shares the
 * target EmojiconEditText with the host and every grid page it has built, so pages made before it
 * was called still get the field.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;
import com.galvivo.views.view_pager.PagerHostLayout;

import java.util.ArrayList;

public class EmojiHostLayout extends PagerHostLayout<EmojiIndexView> {


	private EmojiconEditText editText;
	public EmojiHostLayout(Context context) {
		super(context);
	}

	public EmojiHostLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiHostLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void setupPagers() {
		// An existing list is reused, and each run of setupPagers appends two more pagers to it.
		if (pagerLayouts == null) {
			pagerLayouts = new ArrayList<>();
		}

		pagerLayouts.add(createPager(1));
		pagerLayouts.add(createPager(2));

		setPagerLayouts(pagerLayouts);
	}

	private IPagerLayout createPager(int index) {
		EmojiGridPager pagerLayout = new EmojiGridPager(getContext());
		// EmojiIndexView matches the tag name to choose the tab icon, and the index picks the
		// emoji set, so both change together.
		PagerTag pagerTag = new PagerTag("tag" + index, Emojicon.getEmojicons(index));
		pagerLayout.setPagerTag(pagerTag);
		// If the pages are built before setEditText, this passes null; setEditText later sets the
		// field on each page.
		pagerLayout.setEditText(editText);
		return pagerLayout;
	}

	public void setEditText(EmojiconEditText editText) {
		this.editText = editText;
		
		// The loop handles only EmojiGridPager entries; any other pager type in the list is
		// skipped.
		if(pagerLayouts != null && !pagerLayouts.isEmpty()){
			for(int i = 0 ;i<pagerLayouts.size();i++){
				if(pagerLayouts.get(i) instanceof EmojiGridPager){
					((EmojiGridPager)pagerLayouts.get(i)).setEditText(editText);
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.emoji_host_layout;
	}

}
