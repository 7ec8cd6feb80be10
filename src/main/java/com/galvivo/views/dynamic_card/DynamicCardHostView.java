/*
 * View that shows one group of topics as a horizontally scrolling row of text tabs above a content
 * area. bindTopics rebuilds the tabs and selects the first one. Selecting a tab colours it,
 * removes the previous card, and then creates, binds and refreshes a new dynamic card for that
 * topic. No card is cached, so returning to a tab builds it again from scratch.
 */
package com.galvivo.views.dynamic_card;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.net.data.ConfigIndexTopics;

/**
 * One group of topics as tabs over a dynamic card: the tab picked shows (and loads) its topic.
 */
public class DynamicCardHostView extends LinearLayout {

    private final LinearLayout tabRow;
    private final FrameLayout content;
    /**
     * Kept for select, which indexes into its topic list; the tab indices come from this same
     * list.
     */
    private ConfigIndexTopics topics;

    public DynamicCardHostView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(context);
        scroller.addView(tabRow);
        addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(context);
        // Height 0 with weight 1 lets the content fill whatever space the tab row leaves.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void bindTopics(ConfigIndexTopics topics) {
        this.topics = topics;
        tabRow.removeAllViews();
        content.removeAllViews();
        // Null topics or a null topic list leave the view empty, with no tabs.
        if (topics == null || topics.getTopicList() == null) return;
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < topics.getTopicList().size(); i++) {
            // Copied to a final local so each tab's click lambda keeps its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(topics.getTopicList().get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(v -> select(index));
            tabRow.addView(tab);
        }
        // With an empty list no tab is selected and the content area stays empty.
        if (!topics.getTopicList().isEmpty()) select(0);
    }

    private void select(int index) {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.c : R.color.h));
        }
        // Only one card exists at a time; the old one is removed before the new one is added.
        content.removeAllViews();
        FeedIndexDynamicCardImpl card = new FeedIndexDynamicCardImpl(getContext());
        card.bindData(new CardItemData(topics.getTopicList().get(index)));
        content.addView(card);
        // Refreshed only after the card has been bound to its topic and attached.
        card.refresh();
    }
}
