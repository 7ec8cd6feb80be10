package com.galvivo.player.views;

import android.view.View;

import com.galvivo.anim.AnimUtils;

/**
 * Close button handler that shows press feedback first, then the animated hide.
 */
class PlayerMenuImpl$2 implements View.OnClickListener{
    final PlayerMenuImpl menu;

    PlayerMenuImpl$2(PlayerMenuImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        AnimUtils.pressScale(v);
        menu.setMenuVisible(false);
    }
}
