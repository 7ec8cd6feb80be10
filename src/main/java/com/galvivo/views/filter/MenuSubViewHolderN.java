package com.galvivo.views.filter;

import android.content.Context;

import com.galvivo.bird.R;

/**
 * A choice of the stacked filter menu, drawn as a chip.
 */
public class MenuSubViewHolderN extends MenuSubViewHolder {

    public MenuSubViewHolderN(Context context, String key, String title) {
        super(context, key, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filter_menu_sub_item_n;
    }
}
