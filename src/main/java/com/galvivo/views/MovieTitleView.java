/*
 * Shows one pager tab title whose color moves between grey and red with the pager position, and
 * whose text may carry a formatted count. Each tab is measured to half its grandparent's width.
 * The base class builds the view through getLayoutId and initView. onSetPagerTag fills the text,
 * and onPageSelected and onScrolling set the color.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class MovieTitleView extends PagerTitleView {
    private ViewHolder mViewHolder;
    public MovieTitleView(Context context) {
        super(context);

    }
    private boolean mLastItemFlag = false;
    @Override
    protected void initView() {
       mViewHolder = new ViewHolder(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.cD;
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        // tag.obj must hold an Integer for this cast; zero shows the bare name, and any other
        // value is appended after a space through StringUtils.formatCount.
        if (((int)tag.obj) == 0){
            mViewHolder.titleText.setText(tag.name);
        }else{
            mViewHolder.titleText.setText(tag.name+" "+ StringUtils.formatCount(((int)tag.obj)));
        }
    }
    @Override
    public void onPageSelected(Boolean selected,PagerTag tag) {
        if (selected)
            onScrolling(1);
        else
            onScrolling(0);
    }

    @Override
    public void onScrolling(float percent) {
        super.onScrolling(percent);
        // The mix weight is 1 - percent, so selecting (percent 1) and deselecting (percent 0) pass
        // the opposite ends, 0 and 1, to mixColors.
        mViewHolder.titleText.setTextColor(mixColors(0xFF999999,0xFFE9463C,1-percent));
    }

    // 每个标题占父容器一半宽度
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the grandparent's measured width, not the parent's; a grandparent 720 px wide
        // gives each title exactly 360 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(((View)getParent().getParent()).getMeasuredWidth()/2, MeasureSpec.EXACTLY),heightMeasureSpec);
    }

    static class ViewHolder {
        TextView titleText;

        ViewHolder(View view) {
            titleText = view.findViewById(R.id.fS);
        }
    }
}
