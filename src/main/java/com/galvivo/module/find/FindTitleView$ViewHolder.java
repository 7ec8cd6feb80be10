package com.galvivo.module.find;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

class FindTitleView$ViewHolder {

    TextView titleView;

    /**
     * The inflated layout must hold a TextView with id tv_title, or this cast fails.
     */
    FindTitleView$ViewHolder(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }
}
