package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Looks up the row's child views once. nameText reads tv_title and descText reads tv_desc, so the
 * field names do not follow the ids.
 */
class TaskCenterItemCardImpl$ViewHolder {
    ImageView icon;
    ImageView statusIcon;
    TextView descText;
    TextView rewardText;
    TextView actionText;
    TextView nameText;

    TaskCenterItemCardImpl$ViewHolder(View inflate) {
        this.icon = (ImageView) inflate.findViewById(R.id.iv_icon);
        this.statusIcon = (ImageView) inflate.findViewById(R.id.iv_status);
        this.descText = (TextView) inflate.findViewById(R.id.tv_desc);
        this.rewardText = (TextView) inflate.findViewById(R.id.tv_reward);
        this.actionText = (TextView) inflate.findViewById(R.id.tv_action);
        this.nameText = (TextView) inflate.findViewById(R.id.tv_title);
    }
}
