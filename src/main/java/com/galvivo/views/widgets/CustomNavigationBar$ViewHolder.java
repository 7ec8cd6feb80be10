package com.galvivo.views.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.views.R;

/**
 * Looks up the bar's child views once by id. Any id missing from custom_navigation_bar leaves its
 * field null.
 */
class CustomNavigationBar$ViewHolder {
    ImageView backButton;
    TextView titleView;
    ImageView rightButton;
    View divider;

    CustomNavigationBar$ViewHolder(View view) {
        backButton = (ImageView) view.findViewById(R.id.nav_back);
        titleView = (TextView) view.findViewById(R.id.nav_title);
        rightButton = (ImageView) view.findViewById(R.id.nav_right);
        divider = view.findViewById(R.id.nav_divider);
    }
}
