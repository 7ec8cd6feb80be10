/*
 * Builds a vertical stack of topic sections from the "config.index.topics.tabs" list in
 * GlobalConfig, once, when the view is initialised. For each ConfigIndexTopics it copies the
 * section's style and max lines onto every item in its topic list. It then binds the section to a
 * new DynamicCardHostView and adds that view with a height derived from the screen width and the
 * style. bindData is empty, so the content changes only when the view is initialised again; if the
 * config list is absent, the card is hidden.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.utils.ScreenUtils;
import com.galvivo.views.dynamic_card.DynamicCardHostView;

import java.util.List;

public class FeedIndexDynamicTabCardImpl extends AbsCardItemView {


    private LinearLayout container;
    private List<ConfigIndexTopics> topics;

    public FeedIndexDynamicTabCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicTabCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {

        container = view.findViewById(R.id.bz);

        // The null default means a missing key yields null, which hides the whole card.
        topics = GlobalConfig.getInstance().getList("config.index.topics.tabs", ConfigIndexTopics.class, null);
        if (topics == null) {
            setVisibility(GONE);
            return;
        }
        // Clears host views from any earlier build so that sections are not added twice.
        container.removeAllViews();

        for (int i = 0; i < topics.size(); i++) {
            DynamicCardHostView itemView = new DynamicCardHostView(getContext());
            // A section with a null topic list skips the copying but is still bound and added.
            if (topics.get(i).getTopicList() != null) {
                for (int j = 0; j < topics.get(i).getTopicList().size(); j++) {
                    topics.get(i).getTopicList().get(j).setStyle(topics.get(i).getTopicStyle());
                    topics.get(i).getTopicList().get(j).setMaxLines(topics.get(i).getMaxLines());
                }
            }
            itemView.bindTopics(topics.get(i));
            LinearLayout.LayoutParams layoutParams = createLayoutParams(topics.get(i));

            container.addView(itemView, layoutParams);
        }

        setVisibility(VISIBLE);

    }

    /**
     * Returns full-width params with a height derived from the screen width. Styles 0 to 2 scale
     * with max lines, styles 3 to 6 have a fixed height, and any other style keeps a height equal
     * to the screen width.
     */
    private LinearLayout.LayoutParams createLayoutParams(ConfigIndexTopics topic) {

        LinearLayout.LayoutParams thisLayoutParams;

        int screenWidth = ScreenUtils.getScreenWidth();

        float height = (float) screenWidth;

        // height per topic style
        switch (topic.getTopicStyle()) {
            case 0:
                // screenWidth / 3 is integer division before the float multiply. Example: width
                // 1080 and maxLines 2 give 360 × 2.03 × 2 = 1461.6, and the int cast makes the
                // height 1461.
                height = screenWidth / 3 * 2.03f * topic.getMaxLines();
                break;
            case 1:
                height = screenWidth / 2 * 1.45f * topic.getMaxLines();
                break;
            case 2:
                height = screenWidth / 2 * 1.05f * topic.getMaxLines();
                break;
            case 3:
                height = screenWidth / 3 * 2.48f;
                break;
            case 4:
                height = screenWidth / 2 * 1.2f;
                break;
            case 5:
                height = screenWidth / 3 * 3.5f;
                break;
            case 6:
                height = screenWidth / 2 * 1.5f;
                break;
            default:
                break;
        }
        thisLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
        return thisLayoutParams;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dh;
    }

    /**
     * Intentionally empty: the content comes only from the global config read in initViews.
     */
    @Override
    public void bindData(CardItemData itemData) {

    }
}
