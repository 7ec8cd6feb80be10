package com.galvivo.player.views.tips;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.player.R;

/**
 * Caches the popup's views so each drag update avoids a findViewById lookup.
 */
class PlayerPopupWindowBrightness$ViewHolder {
    TextView percentText;
    LinearLayout container;

    PlayerPopupWindowBrightness$ViewHolder(View contentView) {
        percentText = contentView.findViewById(R.id.c);
        container = contentView.findViewById(R.id.b);
    }
}
