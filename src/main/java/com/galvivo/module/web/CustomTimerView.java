/*
 * Screen-lock time item that keeps all of ScreenLockItemTimeView's behaviour and only swaps in the
 * custom_timer_view layout; each constructor simply forwards to the matching parent constructor.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

public class CustomTimerView extends ScreenLockItemTimeView {
    public CustomTimerView(Context context) {
        super(context);
    }

    public CustomTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The parent inflates whatever this returns, so this layout must provide the views the parent
     * time view expects.
     */
    @Override
    public int getLayoutId() {
        return R.layout.custom_timer_view;
    }

}
