package com.galvivo.card;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Holds the single title view of card_task_center_title.
 */
class TaskCenterTitleItemCardImpl$ViewHolder {
    TextView titleText;

    TaskCenterTitleItemCardImpl$ViewHolder(View inflate) {
        this.titleText = (TextView) inflate.findViewById(R.id.tv_section_title);
    }
}
