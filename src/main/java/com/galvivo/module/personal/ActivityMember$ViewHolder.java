package com.galvivo.module.personal;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;

/**
 * Here backView is the layout_back LinearLayout, and the click handler matches that id.
 */
class ActivityMember$ViewHolder {
    RelativeLayout container;
    LinearLayout backView;

    ActivityMember$ViewHolder(BaseActivity activity) {
        this.backView = (LinearLayout)activity.findViewById(R.id.layout_back);
        this.container = (RelativeLayout)activity.findViewById(R.id.layout_container);
    }
}
