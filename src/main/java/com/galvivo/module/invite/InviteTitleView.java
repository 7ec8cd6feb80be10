/*
 * Renders one pager tab title. It shows the tag name and the count from the tag's {status, count}
 * array followed by "人", and switches both texts between two colors as the page selection changes.
 * The ViewHolder is created in initView, so onSetPagerTag and onPageSelected assume initView has
 * already run.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class InviteTitleView extends PagerTitleView {

    private ViewHolder mViewHolder;

    public InviteTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cg;
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        mViewHolder.titleText.setText(tag.name);
        String[] infos = (String[])tag.obj;
        // infos[1] must parse as an int, or Integer.parseInt throws NumberFormatException. For
        // "5", the text is formatCount(5) followed by "人".
        mViewHolder.countText.setText(StringUtils.formatCount(Integer.parseInt(infos[1])) + "人");
    }

    @Override
    public void onPageSelected(Boolean isLeave, PagerTag tag) {
        // isLeave is a Boolean and is unboxed here, so a null value would throw a
        // NullPointerException.
        if (isLeave) {
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.c));
            mViewHolder.countText.setTextColor(getResources().getColor(R.color.c));
        } else {
            mViewHolder.countText.setTextColor(getResources().getColor(R.color.h));
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.h));
        }
    }

    @Override
    public float getMeasureWidthPercent() {
        // A fixed fraction, so every title reports the same width share whatever its text.
        return 0.5f;
    }

    static class ViewHolder {
        TextView countText;
        TextView titleText;

        ViewHolder(View view) {
            this.countText = (TextView)view.findViewById(R.id.eC);
            this.titleText = (TextView)view.findViewById(R.id.fd);
        }
    }
}
