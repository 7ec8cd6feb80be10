package com.galvivo.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * The field names and view ids differ: subText reads tv_desc and descText reads tv_info.
 */
class TaskItemCardImpl$ViewHolder {
    TextView titleText;
    TextView subText;
    TextView descText;
    RelativeLayout container;

    TaskItemCardImpl$ViewHolder(View inflate) {
        this.titleText = (TextView) inflate.findViewById(R.id.tv_title);
        this.subText = (TextView) inflate.findViewById(R.id.tv_desc);
        this.descText = (TextView) inflate.findViewById(R.id.tv_info);
        this.container = (RelativeLayout) inflate.findViewById(R.id.layout_item);
    }
}
