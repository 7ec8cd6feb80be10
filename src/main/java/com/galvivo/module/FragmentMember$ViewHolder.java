package com.galvivo.module;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galvivo.bird.R;

/**
 * Holds views looked up once from the member page root. findViewById returns null for any id
 * missing from the layout.
 */
class FragmentMember$ViewHolder {
    ImageView avatar;
    TextView nameView;
    TextView userNameView;
    TextView vipStatusView;
    CardView vipCard;
    TextView subtitleView;
    TextView countView;
    TextView inviteCodeView;
    CardView copyInviteCard;
    Button inviteButton;
    LinearLayout levelContainer;
    Button shareButton;
    TextView tabBadgeView;

    FragmentMember$ViewHolder(View parent) {
        avatar = parent.findViewById(R.id.aT);
        nameView = parent.findViewById(R.id.eI);
        userNameView = parent.findViewById(R.id.eG);
        vipStatusView = parent.findViewById(R.id.eP);
        // The ids of inviteButton, copyInviteCard and shareButton are the ones
        // FragmentMember.onClick compares against. Both sides must change together.
        inviteButton = parent.findViewById(R.id.j);
        vipCard = parent.findViewById(R.id.bW);
        subtitleView = parent.findViewById(R.id.eS);
        countView = parent.findViewById(R.id.eR);
        inviteCodeView = parent.findViewById(R.id.eQ);
        copyInviteCard = parent.findViewById(R.id.bZ);
        levelContainer = parent.findViewById(R.id.bz);
        shareButton = parent.findViewById(R.id.t);
        tabBadgeView = parent.findViewById(R.id.fS);
    }
}
