package com.galvivo.player.views;

import android.view.View;

/**
 * Background tap handler that hides the menu immediately, without animation.
 */
class PlayerMenuImpl$1  implements View.OnClickListener {
    final PlayerMenuImpl menu;

    PlayerMenuImpl$1(PlayerMenuImpl menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.setVisibility(View.GONE);
    }
}
