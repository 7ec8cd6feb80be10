package com.galvivo.utils;

import android.view.View;

/**
 * A click listener that lets through one click per half second.
 */
public abstract class OnClickFilteListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onFilteClick(v);
    }

    public abstract void onFilteClick(View v);
}
