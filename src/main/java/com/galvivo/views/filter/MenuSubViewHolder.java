/*
 * One choice in a filter menu: it inflates its row, shows its title and reports a tap to the
 * expand panel it was given. groupKey is filled in by the owning MenuBarViewHolder, and the panel
 * arrives later through setExpandView.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * One choice of a filter menu (key is the value sent, null for "all"); a tap selects it in its
 * expand panel.
 */
public class MenuSubViewHolder implements View.OnClickListener {

    public String key;
    public String title;
    /**
     * Request parameter of the owning menu; it stays null until MenuBarViewHolder.setSubItems
     * assigns it.
     */
    public String groupKey;
    public View view;
    protected TextView titleView;
    protected FilterMenuExpandView expandView;

    public MenuSubViewHolder(Context context, String key, String title) {
        this.key = key;
        this.title = title;
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        view.setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.filter_menu_sub_item;
    }

    public void setSelected(boolean selected) {
        view.setSelected(selected);
        titleView.setSelected(selected);
    }

    public void setExpandView(FilterMenuExpandView expandView) {
        this.expandView = expandView;
    }

    @Override
    public void onClick(View v) {
        // Until a panel has been set, taps are ignored instead of throwing.
        if (expandView != null) expandView.onItemSelected(this);
    }
}
