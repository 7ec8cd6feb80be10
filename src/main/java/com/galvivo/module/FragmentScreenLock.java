package com.galvivo.module;

import android.view.View;

import com.galvivo.module.feed.FragmentFeed;

/**
 * A feed without a header, because createHeaderView returns null.
 */
public class FragmentScreenLock extends FragmentFeed {

    @Override
    public View createHeaderView() {
        return null;
    }

    /**
     * The feed's loadData fills the cards of its header; without a header there is nothing to fill.
     */
    @Override
    public void loadData() {
    }

}
