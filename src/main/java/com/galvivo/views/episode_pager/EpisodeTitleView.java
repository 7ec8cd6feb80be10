/*
 * Tab title for an episode-range page. It inflates its own layout and shows the page tag's name as
 * its text. It recolours that text each time the scroller reports whether its page is the current
 * one.
 */
package com.galvivo.views.episode_pager;

import android.content.Context;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

/**
 * Tab title of one episode range ("01-20").
 */
public class EpisodeTitleView extends PagerTitleView {
    private TextView titleText;

    public EpisodeTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_title_view;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.episode_title);
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        titleText.setText(tag.name);
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        // Selected titles get an opaque orange-red and the others an opaque grey. The tag
        // argument, which is null on the scroller's first pass, is not used here.
        titleText.setTextColor(selected ? 0xFFEA5927 : 0xFF666666);
    }
}
