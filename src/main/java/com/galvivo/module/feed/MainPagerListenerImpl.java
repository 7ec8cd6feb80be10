/*
 * Scales ViewPager pages between 0.8 and 1.0 according to scroll progress, using the page views
 * that the adapter keeps in a map keyed by position. onPageScrolled drives the scaling while the
 * user swipes. onPageSelected rescales with offset 0 when the selection changes, so the new page
 * is full size and its neighbours are at 0.8.
 */
package com.galvivo.module.feed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.ViewPagerAdapter;

public class MainPagerListenerImpl implements ViewPager.OnPageChangeListener {

    private ViewPagerAdapter adapter;
    /**
     * Starts at 0, so selecting page 0 first does not trigger a rescale.
     */
    private int currentPage;

    public MainPagerListenerImpl(ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scalePages(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position != currentPage) {
            scalePages(position, 0);
        }
        currentPage = position;
    }

    private void scalePages(int position, float positionOffset) {
        int bigOne = position + 1;
        if (position - 1 >= 0) {
            scaleView((View) adapter.getViews().get(Integer.valueOf(position - 1)), positionOffset);
        }
        // Uses the size of the view map as the page count for the upper bound.
        if (bigOne < adapter.getViews().size()) {
            scaleView((View) adapter.getViews().get(Integer.valueOf(bigOne)), positionOffset);
        }
        // The current page gets the complement of the offset. For example, offset 0.25 scales the
        // neighbours to 0.85 and the current page to 0.95.
        scaleView((View) adapter.getViews().get(Integer.valueOf(position)), 1 - positionOffset);

    }

    private void scaleView(View view, float positionOffset) {
        // Positions that have no stored view are skipped.
        if (view == null)
            return;
        float scale = 0.8f + 0.2f * positionOffset;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
