package com.galvivo.card;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.RollingNumberTextView;

/**
 * The tv_reward view must be a RollingNumberTextView in card_invite_title, or the cast fails.
 */
class InviteTitleCardImpl$ViewHolder {

    TextView title;
    RollingNumberTextView count;


    InviteTitleCardImpl$ViewHolder(View itemView) {
        title = (TextView)itemView.findViewById(R.id.tv_title);
        count = (RollingNumberTextView) itemView.findViewById(R.id.tv_reward);
    }
}
