package com.galvivo.views.carousel;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Scales the centred page to full size and its neighbours towards scale as the pager moves, then
 * forwards every event to the carousel.
 */
public class InfinitePagerListener implements ViewPager.OnPageChangeListener {

    private InfiniteViewPagerAdapter adapter;
    private InfiniteCarouseView carousel;
    private int lastPage;
    private float scale = 1f;

    public InfinitePagerListener(InfiniteViewPagerAdapter adapter, InfiniteCarouseView carouse) {
        this.adapter = adapter;
        this.carousel = carouse;
    }

    @Override
    public void onPageScrolled(int currentPage, float positionOffset, int positionOffsetPixels) {
        // The pager always reports the left page of the pair on screen, so the neighbour that
        // grows or shrinks is the one to its right, in either swipe direction.
        updatePageScales(currentPage, positionOffset, false);
        carousel.onPageScrolled(currentPage, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // On a new selection, both neighbours fall back to the base scale and the selected page
        // returns to full size.
        if (position != lastPage) {
            updatePageScales(position, 0f, false);
            updatePageScales(position, 0f, true);
        }
        lastPage = position;
        carousel.setCurrentPosition(position);
        carousel.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        carousel.onPageScrollStateChanged(state);
    }

    /**
     * Cache keys are pager positions. The neighbour on the toLeft side gets positionOffset, the
     * current page gets 1 - offset, and all others get 0, which is the base scale.
     */
    private void updatePageScales(int adapterPosition, float positionOffset, boolean toLeft) {
        if (adapter.getCachedViews() == null) return;
        if (toLeft) {
            applyScale(adapter.getCachedViews().get(adapterPosition - 1), positionOffset);
        } else {
            applyScale(adapter.getCachedViews().get(adapterPosition + 1), positionOffset);
        }
        applyScale(adapter.getCachedViews().get(adapterPosition), (1 - positionOffset));
        for (Integer key : adapter.getCachedViews().keySet()) {
            if (key != adapterPosition - 1 && key != adapterPosition + 1 && key != adapterPosition) {
                applyScale(adapter.getCachedViews().get(key), 0);
            }
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Maps offset 0..1 linearly onto scale..1. With scale 0.8, an offset of 0.5 gives 0.9.
     */
    private void applyScale(View v, float positionOffset) {
        if (v == null) return;
        float scaleFactor = scale + (positionOffset * (1f - scale));
        v.setScaleX(scaleFactor);
        v.setScaleY(scaleFactor);
    }
}
