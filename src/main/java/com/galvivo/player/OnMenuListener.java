package com.galvivo.player;

import android.view.View;

/**
 * A row picked in the player menu. group 0: aspect ratio (Integer), 1: decoder kernel (Integer),
 * 3: speed (Float).
 */
public interface OnMenuListener {
    void onItemSelected(View item, int group, Object value);
}
