package com.galvivo.views.fragment;

/**
 * A page of a PagerHostFragment; the host reads its tag for the tab title.
 */
public interface IPagerFragment {

    void setPagerTag(PagerTag pagerTag);

    PagerTag getPagerTag();
}
