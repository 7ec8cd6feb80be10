package com.galvivo.views.fragment;

/**
 * Names one page of a pager: the title shown in its tab, its index and the page's own data.
 */
public class PagerTag {

    public String name;
    public int index;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }

    public PagerTag(String name, int index, Object obj) {
        this(name, obj);
        this.index = index;
    }
}
