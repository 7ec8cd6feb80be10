/*
 * Abstract activity that hosts pager fragments under a title strip of views of type T, reacting to
 * page changes, index drawing and tab clicks; the title views and fragments are kept as parallel
 * lists.
 */
package com.galvivo.base;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerHostActivity<T extends PagerTitleView> extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener, PagerTitleScroller.OnTabClickListener<T> {

    static class ViewHolder {

    }

    protected List<T> titleViews = new ArrayList<>();
    public int currentPage = 1;
    protected List<IPagerFragment> fragments = new ArrayList<>();
}
