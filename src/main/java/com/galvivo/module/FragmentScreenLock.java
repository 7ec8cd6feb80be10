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

}
