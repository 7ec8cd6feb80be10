package com.galvivo.module.download;

import android.view.View;

import com.galvivo.views.widgets.drawer.DrawerListener;

/**
 * Acts only when the drawer's final state matches editMode, then applies the bottom margin and the
 * edit button's selection.
 */
class FragmentThunder$1 extends DrawerListener {
    FragmentThunder$1(FragmentThunder fragmentThunder) {
        owner = fragmentThunder;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if(owner.editMode){
            owner.updateBottomMargin();
            owner.viewHolder.editButton.setSelected(true);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if(!owner.editMode){
            owner.updateBottomMargin();
            owner.viewHolder.editButton.setSelected(false);
        }
    }

    final FragmentThunder owner;
}
