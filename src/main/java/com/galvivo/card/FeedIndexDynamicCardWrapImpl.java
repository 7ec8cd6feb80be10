/*
 * Builds a vertical stack of FeedIndexDynamicCardImpl sections from a ConfigIndexTopics entry in
 * the global config. initAttributes reads the config key from the layout XML. initViews looks up
 * the config under that key and adds one section per topic, tagging each section with the key and
 * binding its topic before adding it. refreshAll asks every refreshable child to reload. The key
 * set in XML therefore decides both which topics appear and how the sections' more links open the
 * topic list.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.IRefreshInterface;

public class FeedIndexDynamicCardWrapImpl extends AbsCardItemView {

    /**
     * Read from the configKey XML attribute; stays null when the view is created without
     * attributes.
     */
    private String configKey;
    private LinearLayout container;

    private ConfigIndexTopics config;

    public FeedIndexDynamicCardWrapImpl(Context context) {
        super(context);
    }

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(AttributeSet attributes) {
        super.initAttributes(attributes);

        if(attributes == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attributes, R.styleable.FeedIndexDynamicCardWrapImpl);
        configKey = typedArray.getString(R.styleable.FeedIndexDynamicCardWrapImpl_configKey);
        typedArray.recycle();
    }

    @Override
    protected void initViews(View convertView) {
        container = (LinearLayout) convertView.findViewById(R.id.layout_container);

        config = (ConfigIndexTopics) GlobalConfig.getInstance().getObject(configKey, ConfigIndexTopics.class, null);

        // Cleared first so that a repeated initViews does not stack sections. With no config or no
        // topic list, the container stays empty.
        container.removeAllViews();

        if(config == null || config.getTopicList() == null){
            return;
        }

        for(int i = 0; i < config.getTopicList().size(); i++){
            FeedIndexDynamicCardImpl item = new FeedIndexDynamicCardImpl(getContext());
            item.setTag(configKey);
            // bindData only sets up each section's title and content view; drama data is fetched
            // when refresh later runs on the section, for example through refreshAll.
            item.bindData(new CardItemData(config.getTopicList().get(i)));

            container.addView(item);
        }
    }

    public void refreshAll(){
        // Does nothing until initViews has found the container.
        if(container == null){
            return;
        }

        for(int i = 0; i < container.getChildCount(); i++){
            // Only children that implement IRefreshInterface are refreshed, and every
            // FeedIndexDynamicCardImpl added in initViews does.
            if(container.getChildAt(i) instanceof IRefreshInterface){
                ((IRefreshInterface)container.getChildAt(i)).refresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_index_dynamic_wrap;
    }

    /**
     * Sections come from the global config, so the passed data is ignored.
     */
    @Override
    public void bindData(CardItemData data) {

    }
}
