/*
 * Holds the PagerTag a PagerHostLayout page is given, through the IPagerLayout setter and getter,
 * on top of a BaseLayout; setPrimary is accepted and ignored.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.base.BaseLayout;
import com.galvivo.views.fragment.PagerTag;

/**
 * A plain layout page of a PagerHostLayout.
 */
public abstract class PagerLayout extends BaseLayout implements IPagerLayout {

    /**
     * Null until setPagerTag is called; getPagerTag returns it as it was set.
     */
    protected PagerTag pagerTag;

    public PagerLayout(Context context) {
        super(context);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    @Override
    public PagerTag getPagerTag() {
        return pagerTag;
    }

    /**
     * Empty: a plain page ignores the primary flag unless a subclass overrides this.
     */
    @Override
    public void setPrimary(boolean primary) {
    }
}
