/*
 * Tab header view for the live pager: it shows the tag's name and restyles itself when the pager
 * reports a change of selection.
 */
package com.galvivo.module.live;

import android.content.Context;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

/**
 * Tab title of the live tab: the recommended page or a room category.
 */
public class LiveTitleView extends PagerTitleView {
    private TextView titleText;

    public LiveTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_title_view;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.tv_live_title);
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        titleText.setText(tag.name);
    }

    /**
     * The selected tab is drawn larger, 17 against 15 (in sp, the unit setTextSize uses by
     * default), and in the accent colour; the other tabs are grey.
     */
    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        titleText.setTextColor(selected ? 0xFFEA5927 : 0xFF666666);
        titleText.setTextSize(selected ? 17 : 15);
    }
}
