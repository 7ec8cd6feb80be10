/*
 * Holds one filter-bar menu: its title row, the choices it owns and the expand panel that lists
 * them. Taps on the title go to FilterMenuBarView.toggleMenu. A chosen item and the panel closing
 * come back from the panel through the listener methods, which forward them to the bar.
 * setSubItems has to run before expand or collapse, because it is where expandView is created.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.util.ArrayList;

/**
 * One menu of the filter bar (key is the request parameter): a title that opens its expand panel
 * of choices; a choice updates the bar through FilterMenuBarView.
 */
public class MenuBarViewHolder implements View.OnClickListener, FilterMenuExpandView.OnExpandMenuListener {

    public View view;
    public String key;
    public ArrayList<MenuSubViewHolder> subItems;
    public FilterMenuExpandView expandView;
    protected final FilterMenuBarView menuBarView;
    protected TextView titleView;

    public MenuBarViewHolder(FilterMenuBarView menuBarView, String key, String title) {
        this.menuBarView = menuBarView;
        this.key = key;
        // Inflated without a parent, so the root's layout params come from whichever container the
        // bar adds this view to.
        view = LayoutInflater.from(menuBarView.getContext()).inflate(getLayoutId(), null);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        view.setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.filter_menu_bar_item;
    }

    protected FilterMenuExpandView createExpandView(Context context) {
        return new FilterMenuExpandView(context);
    }

    public MenuBarViewHolder setSubItems(ArrayList<MenuSubViewHolder> subItems) {
        this.subItems = subItems;
        // Stamps every choice with this menu's key, so a selected choice carries the request
        // parameter it belongs to.
        for (MenuSubViewHolder subItem : subItems) {
            subItem.groupKey = key;
        }
        // Each call builds a new panel through the overridable factory, so a subclass gets its own
        // panel type. A second call replaces the panel held in expandView.
        expandView = createExpandView(view.getContext());
        expandView.setItems(subItems);
        expandView.setListener(this);
        return this;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets both the root and the title, so selector states on either one follow the menu's
     * selection.
     */
    public void setSelected(boolean selected) {
        view.setSelected(selected);
        titleView.setSelected(selected);
    }

    public boolean isSelected() {
        return view.isSelected();
    }

    public void expand(ViewGroup parent, float y) {
        expandView.show(parent, y);
    }

    public void collapse(ViewGroup parent) {
        expandView.closeSiblings(parent, false);
    }

    @Override
    public void onClick(View v) {
        menuBarView.toggleMenu(this);
    }

    @Override
    public void onItemSelected(MenuSubViewHolder holder) {
        menuBarView.onSubItemSelected(holder);
    }

    @Override
    public void onClosed(boolean notify) {
        menuBarView.setMenuOpen(this, notify);
    }
}
