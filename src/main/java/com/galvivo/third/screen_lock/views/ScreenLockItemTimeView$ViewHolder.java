package com.galvivo.third.screen_lock.views;

import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;

/**
 * Holds the TextView that updateText writes the time into.
 */
class ScreenLockItemTimeView$ViewHolder {
    TextView timeText;

    ScreenLockItemTimeView$ViewHolder(View content) {
        timeText = (TextView) content.findViewById(R.id.y);
    }
}
