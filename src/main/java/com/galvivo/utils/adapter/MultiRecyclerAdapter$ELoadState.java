package com.galvivo.utils.adapter;

/**
 * READY allows load-more, LOADING shows progress, EMPTY marks the end, GONE hides the footer.
 */
public enum MultiRecyclerAdapter$ELoadState {
        READY, LOADING, EMPTY, GONE
    }
