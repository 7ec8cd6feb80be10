package com.galvivo.views.filter;

import android.content.Context;

import com.galvivo.bird.R;

/**
 * A menu of the stacked filter bar: a full-width row whose choices open as chips.
 */
public class MenuBarViewHolderN extends MenuBarViewHolder {

    public MenuBarViewHolderN(FilterMenuBarView menuBarView, String key, String title) {
        super(menuBarView, key, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filter_menu_bar_item_n;
    }

    @Override
    protected FilterMenuExpandView createExpandView(Context context) {
        return new FilterMenuExpandViewN(context);
    }
}
