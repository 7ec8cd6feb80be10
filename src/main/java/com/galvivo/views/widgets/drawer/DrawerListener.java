package com.galvivo.views.widgets.drawer;

import android.view.View;

/**
 * Hears a DrawerView finish opening or closing.
 */
public abstract class DrawerListener {

    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
    }
}
