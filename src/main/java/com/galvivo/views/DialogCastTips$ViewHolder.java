package com.galvivo.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Each lookup casts to the expected widget type, so the layout must declare these ids with
 * matching types.
 */
class DialogCastTips$ViewHolder {
    TextView titleText;
    TextView contentText;
    TextView actionButton;
    RelativeLayout container;
    TextView closeButton;

    DialogCastTips$ViewHolder(View rootView) {
        this.titleText = (TextView) rootView.findViewById(R.id.tv_title);
        this.contentText = (TextView) rootView.findViewById(R.id.tv_content);
        this.actionButton = (TextView) rootView.findViewById(R.id.tv_positive);
        this.container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        this.closeButton = (TextView) rootView.findViewById(R.id.tv_negative);
    }
}
