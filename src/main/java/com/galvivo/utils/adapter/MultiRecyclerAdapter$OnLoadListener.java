package com.galvivo.utils.adapter;

/**
 * Called once per switch from READY to LOADING at the list end.
 */
public interface MultiRecyclerAdapter$OnLoadListener {
        void onLoadMore();
    }
