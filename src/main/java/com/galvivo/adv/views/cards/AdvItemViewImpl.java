/*
 * Ad card view that shows a model's picture and, on a tap, reports the click and then hands the ad
 * on through dispatchEvent. initViews builds the ViewHolder from the inflated layout and bindData
 * reads it, so bindData must come after initViews.
 */
package com.galvivo.adv.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

public class AdvItemViewImpl extends AbsCardItemView implements View.OnClickListener {
    public AdvItemViewImpl(Context context) {
        super(context);
    }

    public AdvItemViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvItemViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(View root) {
        viewHolder = new ViewHolder(root);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_item_view;
    }

    private ViewHolder viewHolder;
    private AdvItemModel item;

    @Override
    public void bindData(CardItemData data) {
        // Null data or a null payload returns early, keeping the previously bound item and click
        // listener; a payload of any other type fails the cast below.
        if (data == null || data.getData() == null) return;
        item = (AdvItemModel) data.getData();
        AdvImageLoader.load(viewHolder.imageView, item.getAdPic());
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The item used here is the last model bound, and the click is reported before the event
        // with code 1 is passed on.
        AdStatisticHelper.getStatistic().reportClick(item);
        dispatchEvent(1, item);
    }

    @Override
    public View getView() {
        return this;
    }


    private static class ViewHolder {
        ImageView imageView;

        ViewHolder(View root) {
            imageView = (ImageView) root.findViewById(R.id.adv_image);
        }
    }

}
