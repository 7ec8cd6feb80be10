package com.galvivo.player;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Finds the three containers in the activity layout. An id that is missing leaves its field null.
 */
public class BasePlayerActivity$BaseViewHolder {
    public FrameLayout contentContainer;
    public FrameLayout playerContainer;
    public FrameLayout floatContainer;

    BasePlayerActivity$BaseViewHolder(Activity activity) {
        contentContainer = activity.findViewById(R.id.layout_container);
        playerContainer = activity.findViewById(R.id.layout_player);
        floatContainer = activity.findViewById(R.id.layout_float);
    }
}
