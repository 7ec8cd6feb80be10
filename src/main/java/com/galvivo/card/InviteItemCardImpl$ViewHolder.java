package com.galvivo.card;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * The name text sits in the layout's tv_title view, not in a view with a name-based id.
 */
class InviteItemCardImpl$ViewHolder {

    TextView name;
    TextView time, reward;

    InviteItemCardImpl$ViewHolder(View itemView) {
        name = (TextView)itemView.findViewById(R.id.tv_title);
        time = (TextView)itemView.findViewById(R.id.tv_time);
        reward = (TextView)itemView.findViewById(R.id.tv_reward);
    }
}
