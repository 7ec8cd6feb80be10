package com.galvivo.third.screen_lock.views;

import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;

/**
 * Finds the date and week TextViews under the view it is given, which may be the whole item.
 */
public class ScreenLockItemDateView$ViewHolder {
    TextView dateText;
    TextView weekText;

    public ScreenLockItemDateView$ViewHolder(View content) {
        dateText = (TextView) content.findViewById(R.id.v);
        weekText = (TextView) content.findViewById(R.id.w);
    }
}
