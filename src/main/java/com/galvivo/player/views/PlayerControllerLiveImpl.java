/*
 * Variant of PlayerControllerImpl that inflates a different layout and turns off seeking on the
 * gesture layer, inheriting all other behaviour.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.player.R;

public class PlayerControllerLiveImpl extends PlayerControllerImpl {
    public PlayerControllerLiveImpl(Context context) {
        super(context);
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        // super.initView must come first because it creates viewHolder; reading gestureLayer
        // before it would fail.
        super.initView(view);
        viewHolder.gestureLayer.setSeekEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m;
    }

}
