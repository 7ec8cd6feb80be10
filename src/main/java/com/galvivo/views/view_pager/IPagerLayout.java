package com.galvivo.views.view_pager;

import com.galvivo.views.fragment.PagerTag;

/**
 * A page view of a PagerHostLayout; setPrimary tells it whether it is the page shown.
 */
public interface IPagerLayout {

    void setPagerTag(PagerTag pagerTag);

    PagerTag getPagerTag();

    void setPrimary(boolean primary);
}
