/*
 * Layout-based pager host. initViews finds the ViewPager and the optional title scroller, binds
 * them and calls setupPagers, where subclasses pass their pages to setPagerLayouts.
 * setPagerLayouts builds one title per page from the class named as T, installs an adapter that
 * adds the page views themselves to the pager and gives the titles to the scroller. The layout
 * also listens to the pager, so each selection change updates every page's setPrimary flag.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseLayout;
import com.galvivo.base.BaseListHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout with a title strip (PagerTitleScroller) over a ViewPager of IPagerLayout pages; one
 * title of type T is built for each page. Subclasses add their pages in setupPagers.
 * Fields carry no initializers: the layout is set up from the super constructor.
 */
public abstract class PagerHostLayout<T extends PagerTitleView> extends BaseLayout
        implements PagerTitleScroller.OnIndexDrawListener, ViewPager.OnPageChangeListener {

    public List<IPagerLayout> pagerLayouts;
    protected List<T> tabViews;
    protected int scrollUnit;
    protected ViewPager viewPager;
    protected PagerTitleScroller titleScroller;

    public PagerHostLayout(Context context) {
        super(context);
    }

    public PagerHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerHostLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract void setupPagers();

    @Override
    protected void initViews(View root) {
        // Density truncated to an int: 2.75 gives 2, and 0.75 gives 0.
        scrollUnit = (int) getResources().getDisplayMetrics().density;
        viewPager = BaseListHelper.findView(this, ViewPager.class);
        titleScroller = BaseListHelper.findView(this, PagerTitleScroller.class);
        // The scroller is optional and null-checked, but the ViewPager is used directly here, so
        // it has to exist in the layout.
        viewPager.addOnPageChangeListener(this);
        if (titleScroller != null) {
            titleScroller.bindViewPager(viewPager);
            titleScroller.setOnIndexDrawListener(this);
        }
        setupPagers();
    }

    @SuppressWarnings("unchecked")
    public void setPagerLayouts(List<IPagerLayout> layouts) {
        // Stored without a copy. The adapter below reads this field rather than a captured list,
        // so its count follows whichever list the field holds.
        pagerLayouts = layouts;
        tabViews = new ArrayList<>();
        for (IPagerLayout layout : layouts) {
            T titleView = (T) PagerTitleView.newTitleView(getClass(), getContext());
            titleView.setPagerTag(layout.getPagerTag());
            tabViews.add(titleView);
        }
        // Keeps every page attached: 3 pages give a limit of 3, and an empty list still gives 1.
        viewPager.setOffscreenPageLimit(Math.max(1, layouts.size()));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagerLayouts.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = (View) pagerLayouts.get(position);
                // A view can have only one parent, so any current parent gives it up first;
                // addView would throw otherwise.
                if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages serve as their own keys: the object returned by instantiateItem is the
                // view itself.
                return view == object;
            }
        });
        if (titleScroller != null) titleScroller.setTitleViews(tabViews);
        // Marks the pager's current page as primary right away instead of waiting for a selection
        // change.
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Shows the page whose tag this is.
     */
    public void selectTag(PagerTag tag) {
        if (pagerLayouts == null) return;
        for (int i = 0; i < pagerLayouts.size(); i++) {
            // Matches tags by identity, not equals. A tag that is not found leaves the current
            // page unchanged.
            if (pagerLayouts.get(i).getPagerTag() == tag) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page gets true only at the selected position, so at most one page is primary.
        for (int i = 0; i < pagerLayouts.size(); i++) {
            pagerLayouts.get(i).setPrimary(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
