package com.galvivo.views.widgets;

import android.view.View;

/**
 * Click handler for one grid cell. It forwards the clicked view and its child index to the grid's
 * listener.
 */
class CustomGridView$1 implements View.OnClickListener {
    final CustomGridView gridView;

    final int position;

    CustomGridView$1(CustomGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Checked again at click time, because the listener may have been cleared since layout.
        if (this.gridView.onItemClickListener != null) {
            this.gridView.onItemClickListener.onItemClick(v,  this.position);
        }
    }

}
