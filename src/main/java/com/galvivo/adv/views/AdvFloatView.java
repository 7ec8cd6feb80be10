/*
 * Floating image ad placed over its parent. loadData hands data to the presenter, which calls
 * showItem to load the picture. After the next layout pass the view shows or hides its close
 * button and moves to a percentage position inside the parent. Its size is the model's width and
 * height times scale, with the width held to the parent's. Tapping the image notifies the click
 * listener, opens the ad and reports the click; tapping close hides the view.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvFloatPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

import java.util.List;

public class AdvFloatView extends AbsAdvBaseView implements View.OnClickListener {

    FloatViewHolder holder;
    private AdvItemModel item;

    public AdvFloatView(Context context) {
        super(context);
    }

    public AdvFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
        holder = new FloatViewHolder(this);
        holder.image.setOnClickListener(this);
        holder.closeButton.setOnClickListener(this);
    }

    public void loadData(List<AdvDataModel> dataList) {
        presenter.loadData(dataList);
        // Posting defers positioning until after layout, when the measured sizes of this view and
        // its parent are known.
        post(new Runnable() {
            @Override
            public void run() {
                // 有广告数据时设置关闭按钮和悬浮位置
                if (presenter.getCurrentModel() != null) {
                    holder.closeButton.setVisibility(presenter.getCurrentModel().isClosable() ? VISIBLE : GONE);
                    setX(getOffsetX());
                    setY(getOffsetY());
                }
            }
        });
    }

    /**
     * positionX is a percent clamped to 0..100 and applied to the free space. A parent width of
     * 1080, a view width of 200 and a positionX of 50 give (1080 - 200) * 0.5 = 440; a positionX
     * of 150 clamps to 880. The parent must already be set.
     */
    final int getOffsetX() {
        float offsetX = presenter.getCurrentModel().getPositionX() / 100F;
        if (offsetX < 0) offsetX = 0;
        if (offsetX > 1) offsetX = 1;
        return (int) ((((View) getParent()).getMeasuredWidth() - getMeasuredWidth()) * offsetX);
    }

    /**
     * Same as getOffsetX along the vertical axis, using measured heights and positionY.
     */
    final int getOffsetY() {
        float offsetY = presenter.getCurrentModel().getPositionY() / 100F;
        if (offsetY < 0) offsetY = 0;
        if (offsetY > 1) offsetY = 1;
        return (int) ((((View) getParent()).getMeasuredHeight() - getMeasuredHeight()) * offsetY);
    }

    @Override
    public void onClick(View v) {
        // item is the one last passed to showItem; before any showItem call it is null.
        if (v.getId() == R.id.adv_content) {
            super.onClick(v);
            presenter.openSchema(item);
            AdStatisticHelper.getStatistic().reportClick(item);
        }
        if (v.getId() == R.id.adv_close) {
            setAdVisible(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_float_view;
    }

    @Override
    protected AdvBasePresenter createPresenter() {
        return new AdvFloatPresenter();
    }

    @Override
    public void setAdVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showList(List<AdvDataModel> dataList) {
    }

    @Override
    public void showItem(int index, AdvItemModel item) {
        this.item = item;
        AdvImageLoader.load(holder.image, this.item.getAdPic());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdvDataModel data = presenter.getCurrentModel();
        if (data != null && data.getHeight() > 0 && data.getWidth() > 0) {
            if (((View) getParent()).getMeasuredWidth() > 0){
                // When the scaled width would exceed the parent, the model's width is reduced in
                // place so the scaled width equals the parent width; the height keeps its value.
                if (data.getWidth() * scale > ((View) getParent()).getMeasuredWidth()){
                    data.setWidth(((View) getParent()).getMeasuredWidth() / scale);
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(data.getHeight() * scale, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(data.getWidth() * scale, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
