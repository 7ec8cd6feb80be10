/*
 * Search bar card that fills itself from the global config rather than from its list item: refresh
 * reads the hot-word groups and hands them, flattened, to the scrolling text. initViews wires both
 * taps and then calls refresh, so the words are there as soon as the card is built, and a later
 * refresh through IRefreshInterface re-reads the config.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.net.data.ConfigSearchWord;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.scroll_text.ScrollItemFlowModel;
import com.galvivo.views.scroll_text.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 - 搜索栏: rolls the configured hot words; a tap on a word searches it, a tap elsewhere opens
 * the search screen.
 */
public class FeedSearchLayoutCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    private ScrollTextView scrollText;

    public FeedSearchLayoutCardImpl(Context context) {
        super(context);
    }

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        scrollText = view.findViewById(R.id.scroll_text);
        // The listener's object is cast to ScrollItemFlowModel, so every item given to the
        // scrolling text must be one; its text becomes the search key.
        scrollText.setListener((type, obj) -> ActivitySearch.launchWithKey(getContext(), ((ScrollItemFlowModel) obj).text));
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_search_layout;
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    public void refresh() {
        ConfigSearchWord words = GlobalConfig.getInstance().getObject("config.search.words", ConfigSearchWord.class, null);
        // With no config or no groups the method returns early, leaving whatever words were shown
        // before; an empty result likewise skips setItems below.
        if (words == null || words.getWordGroups() == null) return;
        List<ScrollItemFlowModel> items = new ArrayList<>();
        // Groups are flattened in order: groups [a, b] and [c] give the roll a, b, c.
        for (List<String> group : words.getWordGroups()) {
            for (String word : group) items.add(new ScrollItemFlowModel(word));
        }
        if (!items.isEmpty()) scrollText.setItems(items, 0, 3000);
    }

    @Override
    public void onClick(View v) {
        ActivitySearch.launch(getContext());
    }
}
