/*
 * Pairs a BaseListLayout with the IPagerLayout tag hooks: after the base initViews it runs the
 * setupViews hook, and refreshData asks the list helper for page 1 whenever isAutoLoad holds,
 * which it does unless overridden. getTitle reuses getRequestUrl, so both are null by default.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.view.View;

import com.galvivo.base.BaseListLayout;
import com.galvivo.views.fragment.PagerTag;

/**
 * A list page of a PagerHostLayout. It loads its first page on creation when isAutoLoad; its
 * request path is getRequestUrl.
 */
public abstract class PagerListLayout extends BaseListLayout implements IPagerLayout {

    protected PagerTag pagerTag;

    public PagerListLayout(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Runs after the base class has set its views up, so setupViews overrides can use them.
        setupViews();
    }

    public void setupViews() {
    }

    public boolean isAutoLoad() {
        return true;
    }

    public String getRequestUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return getRequestUrl();
    }

    @Override
    public void refreshData() {
        if (isAutoLoad()) {
            // Page 1 with the true flag; with isAutoLoad false refreshData does nothing at all.
            listHelper.loadPage(1, true);
        }
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    @Override
    public PagerTag getPagerTag() {
        return pagerTag;
    }

    @Override
    public void setPrimary(boolean primary) {
    }
}
