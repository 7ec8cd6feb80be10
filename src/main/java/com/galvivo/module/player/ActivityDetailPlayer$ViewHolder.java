package com.galvivo.module.player;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.bird.R;

/**
 * Holds the activity's PlayerDetailLayout. It is null if the current content has no
 * player_detail_layout.
 */
class ActivityDetailPlayer$ViewHolder {
    PlayerDetailLayout playerLayout;

    ActivityDetailPlayer$ViewHolder(FragmentActivity activity){
        playerLayout = activity.findViewById(R.id.player_detail_layout);
    }
}
