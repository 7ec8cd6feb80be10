package com.galvivo.third.screen_lock.views;

import android.view.View;
import android.widget.ImageView;

import com.galvivo.third.R;

/**
 * Holds the four bar icons. leftIcon and rightIcon use the ids that ScreenLockBottomView matches
 * in onTouch and onClick.
 */
class ScreenLockBottomView$ViewHolder {
    ImageView middleIcon;
    ImageView leftIcon;
    ImageView extraIcon;
    ImageView rightIcon;

    ScreenLockBottomView$ViewHolder(View content) {
        middleIcon = (ImageView) content.findViewById(R.id.i);
        leftIcon = (ImageView) content.findViewById(R.id.j);
        extraIcon = (ImageView) content.findViewById(R.id.k);
        rightIcon = (ImageView) content.findViewById(R.id.m);
    }
}
