/*
 * Shows one tag category inside the classes card. initViews binds the child views and makes the
 * whole card clickable. bindData stores the TagListBean and fills in the cover and name, and
 * onClick uses the stored name to open ActivityFilter, so bindData has to run before a click.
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
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.util.HashMap;

public class FeedIndexClassesItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    ImageView poster;
    RoundFrameLayout posterFrame;
    RectRelativeLayout container;
    TextView nameView;

    /**
     * Set by bindData and read by onClick.
     */
    private ConfigIndexModels.TagListBean item;

    public FeedIndexClassesItemCardImpl(Context context) {
        super(context);
    }

    public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_index_classes_item;
    }

    @Override
    protected void initViews(View convertView) {
        poster = (ImageView) convertView.findViewById(R.id.iv_cover);
        posterFrame = (RoundFrameLayout) convertView.findViewById(R.id.layout_cover);
        container = (RectRelativeLayout) convertView.findViewById(R.id.layout_content);
        nameView = (TextView) convertView.findViewById(R.id.tv_name);

        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        item = (ConfigIndexModels.TagListBean) data.data;

        // A null cover loads nothing, so the poster keeps its current drawable.
        if(item.getCover() != null){
            BirdImageLoader.loadImage(poster, item.getCover());
        }

        nameView.setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        // Every tap filters by tag: the name goes under searchTag and ActivityFilter starts with
        // argument 3.
        HashMap<String, String> filters = new HashMap<>();
        filters.put("searchTag", item.getName());
        ActivityFilter.start(getContext(), 3, filters);
    }
}
