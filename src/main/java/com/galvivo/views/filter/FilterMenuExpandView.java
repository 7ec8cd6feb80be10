/*
 * Dropdown panel that lists a bar's choices inside a DrawerView and opens below the bar. show adds
 * the panel to a host container and opens the drawer, closeSiblings closes and then removes a
 * panel from that container, and isOpen reports the drawer flag. onItemSelected leaves only the
 * given choice marked and forwards it to OnExpandMenuListener, which also learns when a panel has
 * finished closing.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuExpandView extends BaseLayout implements View.OnClickListener {
    protected ViewHolder holder;
    protected List<MenuSubViewHolder> subItems;
    OnExpandMenuListener listener;

    public FilterMenuExpandView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_expand_view;
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
        subItems = new ArrayList<>();
        // A click on the panel itself closes it and passes true to onClosed.
        setOnClickListener(this);
    }

    /**
     * Copies the given choices, so later changes to the caller's list need another setItems.
     */
    public void setItems(List<MenuSubViewHolder> items){
        subItems.clear();
        subItems.addAll(items);
        refreshItems();
    }

    public void refreshItems() {
        holder.itemsContainer.removeAllViews();
        for(int i=0; i<subItems.size(); i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each choice gets a reference back to this panel before its view is attached.
            subItems.get(i).setExpandView(this);
            holder.itemsContainer.addView(subItems.get(i).view, params);
        }
    }

    public void onItemSelected(MenuSubViewHolder holder){
        // Every mark is cleared first, so the passed holder ends as the only marked choice.
        for(int i=0; i<subItems.size(); i++){
            subItems.get(i).setSelected(false);
        }
        holder.setSelected(true);
        if(listener != null){
            listener.onItemSelected(holder);
        }
    }

    @Override
    public void onClick(View v) {
        closeSiblings((ViewGroup)getParent(), true);
    }

    static class ViewHolder{
        LinearLayout itemsContainer;
        DrawerView drawer;

        ViewHolder(View view){
            itemsContainer = (LinearLayout) view.findViewById(R.id.menu_container);
            drawer = (DrawerView) view.findViewById(R.id.drawer_view);
        }
    }

    public boolean isOpen(){
        // Without a drawer in the layout the panel never counts as open.
        if(holder.drawer == null) return false;
        return holder.drawer.opened;
    }

    public void show(ViewGroup parent, float bottomY){
        if(holder.drawer == null){
            return;
        }

        // Runs before the attached check, so show on an already attached panel starts closing the
        // first panel in parent, which may be this one, and then returns.
        closeSiblings(parent, false);

        if(getParent() != null){
            return;
        }

        parent.addView(this);
        // The drawer is put in the UP state before toggling; if it is not ready, the toggle waits
        // in runWhenReady.
        holder.drawer.setState(DrawerView.STATE.UP);

        if(holder.drawer.isReady()){
            holder.drawer.toggle(null);
        } else {
            holder.drawer.runWhenReady(()->{
                hideDrawer();
            });
        }

        // Places the panel's top at the bottom edge passed by the caller.
        setY(bottomY);
    }

    private void hideDrawer() {
        holder.drawer.toggle(null);
    }

    /**
     * Only the first FilterMenuExpandView child is closed. It is removed from parent once its
     * drawer reports closed, and this panel's listener, not the closed panel's, receives onClosed
     * with the given flag.
     */
    public void closeSiblings(ViewGroup parent, boolean notify) {
        for(int i=0; i<parent.getChildCount(); i++){
            if(parent.getChildAt(i) instanceof FilterMenuExpandView){
                FilterMenuExpandView siblings = (FilterMenuExpandView)parent.getChildAt(i);
                siblings.holder.drawer.close(new DrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        parent.removeView(siblings);
                        if(listener != null){
                            listener.onClosed(notify);
                        }
                    }
                });

                return;
            }
        }
    }

    public interface OnExpandMenuListener{
        void onItemSelected(MenuSubViewHolder holder);
        void onClosed(boolean notify);
    }

    public void setListener(OnExpandMenuListener listener){
        this.listener = listener;
    }
}
