/*
 * Shows a pager tab's label in a single TextView and recolours that text while its page scrolls.
 * initView must run before onSetPagerTag or onScrolling, because both use the ViewHolder it
 * creates. The text colour is a blend of black and white weighted by 1 - progress. The tab asks
 * for a quarter of the measured width.
 */
package com.galvivo.module.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class FindTitleView extends PagerTitleView{

    private ViewHolder mViewHolder;
    /**
     * Stored by setLastItemFlag; nothing else in this class reads it.
     */
    private boolean mLastItemFlag = false;

    public FindTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        // The tag's name becomes the visible label, for example "新片" for the first Find page.
        mViewHolder.titleView.setText(pagerTag.name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_title_view;
    }

    public void setLastItemFlag(boolean lastItemFlag) {
        mLastItemFlag = lastItemFlag;
        if (mLastItemFlag) {
        } else {
        }
    }

    @Override
    public void onPageSelected(Boolean isLeft, PagerTag preTag) {

    }

    @Override
    public void onScrolling(float progress) {
        super.onScrolling(progress);
        // Fade the title text between black and white as the page scrolls
        mViewHolder.titleView.setTextColor(mixColors(0x000000,
                0xffffff, 1.0f - progress));
    }

    @Override
    public float getMeasureWidthPercent() {
        // A quarter of the width, one share for each of the four pages the Find host creates.
        return 0.25f;
    }

    static class ViewHolder {

        TextView titleView;

        ViewHolder(View rootView) {
            // The TextView is looked up once here, so every scroll callback reuses it instead of
            // searching the view tree.
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
        }
    }
}
