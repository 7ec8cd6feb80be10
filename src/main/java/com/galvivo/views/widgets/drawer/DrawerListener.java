package com.galvivo.views.widgets.drawer;

import android.view.View;

/**
 * Hears a DrawerView finish opening or closing; onAnimationEnd follows either.
 */
public abstract class DrawerListener {

    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
    }

    public void onAnimationEnd(View drawerView) {
    }
}
