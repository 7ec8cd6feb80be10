package com.galvivo.player.views.tips;

import android.view.View;
import android.widget.TextView;

import com.galvivo.player.R;

/**
 * Caches the volume label that is updated on each drag step.
 */
class PlayerPopupWindowVolume$ViewHolder {
    TextView volumeText;

    PlayerPopupWindowVolume$ViewHolder(View contentView) {
        volumeText = contentView.findViewById(R.id.d);
    }
}
