/*
 * A PagerAdapter that shows the same item list repeatCount times, mapping each pager position to
 * an item with a modulo. Each page is built by the carousel's InfiniteCarouseAdapter, then bound
 * to its item and wired to the event listener. New pages start at the base scale. Views are also
 * cached by pager position, so InfinitePagerListener can rescale the current page and its
 * neighbours, and the carousel can look up the view of the selected page.
 */
package com.galvivo.views.carousel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.base.IBaseEventInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InfiniteViewPagerAdapter extends PagerAdapter {
    public static interface OnViewPagerListener {

    }
    public List<CardItemData> items = new ArrayList<>();
    private InfiniteCarouseView carousel;
    private IBaseEventInterface eventListener;
    private int repeatCount = 1;

    private LinkedHashMap<Integer, View> cachedViews = new LinkedHashMap<>();
    private float scale = 1f;

    public InfiniteViewPagerAdapter(InfiniteCarouseView carousel, IBaseEventInterface eventListener) {
        this.carousel = carousel;
        this.eventListener = eventListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // With 3 items and repeatCount 10000 the pager has 30000 pages.
        return items.size() * repeatCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Several pager positions share one item. With 3 items, positions 1, 4 and 7 all show item
        // 1.
        int m = position % items.size();
        ICardItemView itemView = carousel.getCardItemView(items.get(m));
        cacheView(position, itemView);
        container.addView(itemView.getView());
        itemView.setEventInterface(eventListener);
        itemView.bindData(items.get(m));
        // New pages start at the base scale, so they appear shrunk until the listener enlarges the
        // centred page.
        applyScale(itemView.getView(), scale);
        return itemView.getView();
    }

    private void applyScale(View v, float scale) {
        if (v == null) return;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    public void setItems(List<CardItemData> items) {
        this.items = items;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; its cache entry stays until cacheView prunes it.
        container.removeView((View) object);
    }

    public Map<Integer, View> getCachedViews() {
        return cachedViews;
    }

    // Drops cached views more than three pages away from the current one once the cache outgrows the item count
    private void cacheView(int position, ICardItemView itemView) {
        Iterator<Map.Entry<Integer, View>> iterator = cachedViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, View> entry = iterator.next();
            // Pruning runs only while the cache holds more entries than there are items, and stops
            // once it drops to that size. With current position 10, keys 7 through 13 are always
            // kept.
            if (cachedViews.entrySet().size() > items.size()) {
                if (entry.getKey() != carousel.getCurrentPosition() &&
                        entry.getKey() != carousel.getCurrentPosition() - 1 && entry.getKey() != carousel.getCurrentPosition() + 1 &&
                        entry.getKey() != carousel.getCurrentPosition() - 2 && entry.getKey() != carousel.getCurrentPosition() + 2
                        && entry.getKey() != carousel.getCurrentPosition() - 3 && entry.getKey() != carousel.getCurrentPosition() + 3) {
                    iterator.remove();
                }
            }
        }
        cachedViews.put(position, itemView.getView());
    }

    public View getCachedView(Integer position) {
        return cachedViews.get(position);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
