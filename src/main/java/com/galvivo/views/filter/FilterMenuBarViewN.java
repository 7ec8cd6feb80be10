/*
 * Variant of the filter bar with its own layout and N holder types, four sort choices, and an
 * extra typeId1 bar of categories placed before the type bar. The type bar is dropped when it
 * holds nothing but its all entry. Bars are added full width without weights, and touch handling
 * asks ancestor views not to intercept gestures that pass through this bar.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuBarViewN extends FilterMenuBarView {

    /**
     * Only the attribute constructor exists, so instances come from layout inflation or an
     * explicit call with attributes.
     */
    public FilterMenuBarViewN(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_bar_view_n;
    }

    @Override
    public void loadMenus(int typeId) {
        menuBars = new ArrayList<>();
        menuBars.clear();
        menuBars.add(createMenuBarHolder(this, "orderBy", "推荐").setSubItems(buildOrderItems()));
        // The category bar is second, so selectType in the base class acts on it rather than on
        // the type bar.
        menuBars.add(createMenuBarHolder(this, "typeId1", "分类").setSubItems(buildCategoryItems(typeId)));
        MenuBarViewHolder menuBar = createMenuBarHolder(this, "typeId", "类型").setSubItems(buildTypeItems(typeId));
        // A size above 1 means at least one real category besides the all entry; without one the
        // bar is skipped and the later bars move up one index.
        if(menuBar.subItems.size() > 1) {
            menuBars.add(menuBar);
        }
        menuBars.add(createMenuBarHolder(this, "vodYear", "时间").setSubItems(buildYearItems()));
        menuBars.add(createMenuBarHolder(this, "vodArea", "地区").setSubItems(buildAreaItems()));
        refreshMenuBar();
    }

    private ArrayList<MenuSubViewHolder> buildCategoryItems(int type){
        ArrayList<MenuSubViewHolder> subItems = new ArrayList<>();
        CategoryHelper categoryHelper = CategoryHelper.getInstance();
        // Always queried with 0 and false, regardless of type; type only decides which entry
        // starts selected.
        List<RespCategory> items = categoryHelper.getCategoriesByType(0, false);

        subItems.add(createMenuSubHolder(getContext(), null, "全部分类"));
        if(items == null){
            // With no categories, requestCategories is called and no entry is marked.
            CategoryHelper.getInstance().requestCategories();
        } else {
            // Offset by one for the all entry at 0: if type equals the id at i = 2, entry 3 is
            // marked. With no match the all entry is marked; with several matches the last wins.
            int theIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                subItems.add(createMenuSubHolder(getContext(), "" + items.get(i).getId(), items.get(i).getName()));
                if(items.get(i).getId() == type){
                    theIndex = i + 1;
                }
            }
            subItems.get(theIndex).setSelected(true);
        }
        return subItems;
    }

    @Override
    protected MenuBarViewHolder createMenuBarHolder(FilterMenuBarView menuBarView, String key, String title) {
        return new MenuBarViewHolderN(menuBarView, key, title);
    }

    @Override
    protected MenuSubViewHolder createMenuSubHolder(Context context, String key, String title) {
        return new MenuSubViewHolderN(context, key, title);
    }

    @Override
    protected ArrayList<MenuSubViewHolder> buildOrderItems(){
        ArrayList<MenuSubViewHolder> subItems = new ArrayList<>();
        subItems.add(createMenuSubHolder(getContext(), "vod_id", "默认排序"));
        subItems.add(createMenuSubHolder(getContext(), "vod_hits", "最热"));
        subItems.add(createMenuSubHolder(getContext(), "vod_year", "最新"));
        subItems.add(createMenuSubHolder(getContext(), "vod_score", "好评"));
        subItems.get(0).setSelected(true);
        return subItems;
    }

    @Override
    protected void refreshMenuBar() {
        views.menuContainer.removeAllViews();
        for(int i=0; i<menuBars.size(); i++){
            // Full width and wrap height with no weight, unlike the base row, so bars do not share
            // space by weight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            views.menuContainer.addView(menuBars.get(i).view, params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asking ancestors not to intercept keeps a scrolling parent from taking over a gesture on
        // this bar; returning true consumes every event that reaches here.
        requestDisallowInterceptTouchEvent(true);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated on dispatch so the request is made even for events a child view ends up
        // handling.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
