/*
 * Hosts a title strip over a ViewPager of fragment pages. onViewCreated finds both views by type,
 * binds the strip to the pager and then calls initContent, where subclasses hand over their pages.
 * setFragments builds one title per page from the page's tag, using the title class that the
 * subclass names as T. It then installs a new adapter and gives the titles to the strip.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;
import com.galvivo.base.BaseListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with a title strip (PagerTitleScroller) over a ViewPager of page fragments; one title
 * of type T is built per page from its PagerTag. Subclasses hand their pages over in initContent,
 * which runs once the view exists. Every page's view lives as long as the host holds the page.
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment
        implements PagerTitleScroller.OnIndexDrawListener {

    protected List<IPagerFragment> fragments = new ArrayList<>();
    protected List<T> titleViews = new ArrayList<>();
    protected float density = 1;
    protected ViewPager viewPager;
    protected PagerTitleScroller titleScroller;

    protected abstract void initContent();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        density = getResources().getDisplayMetrics().density;
        // The scroller may be missing and is null-checked, but setFragments uses viewPager
        // directly, so the layout needs a ViewPager.
        viewPager = BaseListHelper.findView(view, ViewPager.class);
        titleScroller = BaseListHelper.findView(view, PagerTitleScroller.class);
        if (titleScroller != null) {
            titleScroller.bindViewPager(viewPager);
            titleScroller.setOnIndexDrawListener(this);
        }
        initContent();
    }

    @SuppressWarnings("unchecked")
    public void setFragments(List<? extends IPagerFragment> pages) {
        // If the caller passes this same list back, it is reused. Otherwise a copy is taken, so
        // later edits to the caller's list do not change the pages.
        if (pages != fragments) {
            fragments = new ArrayList<>(pages);
        }
        titleViews = new ArrayList<>();
        for (IPagerFragment page : fragments) {
            // The title class is resolved by reflection on this host's generic superclass. If none
            // is found, an IllegalStateException is thrown.
            T titleView = (T) PagerTitleView.newTitleView(getClass(), getContext());
            titleView.setPagerTag(page.getPagerTag());
            titleViews.add(titleView);
        }
        // The adapter captures this list, not the field, so a later setFragments call cannot
        // change the page count seen by an adapter built earlier.
        final List<IPagerFragment> shown = fragments;
        // Keeps every page alive, with at least one neighbour. For example, 4 pages give a limit
        // of 4, so no page view is torn down by swiping.
        viewPager.setOffscreenPageLimit(Math.max(1, shown.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return (Fragment) shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Item ids follow object identity, so a new page instance at the same position
                // gets a new id. FragmentPagerAdapter then does not reuse the fragment it stored
                // under the old id.
                return System.identityHashCode(shown.get(position));
            }

            @Override
            public int getCount() {
                return shown.size();
            }
        });
        if (titleScroller != null) titleScroller.setTitleViews(titleViews);
    }

    /**
     * Draws no indicator by default; subclasses override this to draw one.
     */
    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
    }
}
