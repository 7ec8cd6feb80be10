package com.galvivo.utils.adapter;

/**
 * One row of a MultiRecyclerAdapter: its view type and its data.
 */
public class ItemMeta {
    public int type;
    public Object data;
}
