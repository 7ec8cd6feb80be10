package com.galvivo.views.widgets;

import android.view.View;

/**
 * Receives the clicked cell view and its child index in the grid.
 */
public interface CustomGridView$IOnItemClickListener {
    void onItemClick(View view, int position);
}
