/*
 * Builds one LiveRoomDynamicCardImpl for each open topic in a ConfigIndexTopics taken from
 * GlobalConfig. The config key is the configName attribute set in XML. initAttributes reads that
 * key and initViews uses it for the lookup, so the key must be set before initViews runs, or the
 * lookup uses null. The child cards do not fetch on bind; refreshChildren is what makes them load
 * their rooms.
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

public class LiveRoomDynamicCardWrapImpl extends AbsCardItemView {

    /**
     * Config key read from the configName attribute. It stays null when the view is created
     * without attributes.
     */
    private String styleName;

    private ConfigIndexTopics topics;

    private LinearLayout container;

    public LiveRoomDynamicCardWrapImpl(Context context) {
        super(context);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        // An instance created in code has no attributes, so styleName stays null.
        if (attrs == null){
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LiveRoomDynamicCardWrapImpl);
        styleName = typedArray.getString(R.styleable.LiveRoomDynamicCardWrapImpl_configName);
        typedArray.recycle();
    }

    /**
     * Left empty because the content comes from GlobalConfig, not from item data.
     */
    @Override
    public void bindData(CardItemData data) {

    }

    @Override protected void initViews(View itemView) {
        container = itemView.findViewById(R.id.layout_topics);
        // Returns the null default when the key has no stored config. The method then stops after
        // clearing the container.
        topics = (ConfigIndexTopics) GlobalConfig.getInstance().getObject(styleName,ConfigIndexTopics.class,null);
        container.removeAllViews();
        if (topics == null || topics.getTopicList() == null){
            return;
        }
        for (int i = 0; i < topics.getTopicList().size(); i++) {
            // A topic that is not open gets no card.
            if (((ConfigIndexTopics.TopicListBean) topics.getTopicList().get(i)).isOpen()){
                LiveRoomDynamicCardImpl view = new LiveRoomDynamicCardImpl(getContext());
                // This calls the child's setTag(String) overload, which stores the config key in a
                // field.
                view.setTag(styleName);
                view.bindData(new CardItemData(topics.getTopicList().get(i)));
                container.addView(view);
            }
        }
    }

    /**
     * Asks each child that implements IRefreshInterface to fetch its current page. It does nothing
     * before initViews has set the container.
     */
    public void refreshChildren(){
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) container.getChildAt(i)).refresh();
                }
            }
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.card_live_room_dynamic_wrap;
    }


}
