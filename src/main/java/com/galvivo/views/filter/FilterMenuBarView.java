/*
 * Builds a filter header with three strips: a row of tag chips, a row of actor chips and a row of
 * dropdown menu bars whose choices drive a search. selectTag and selectActor rebuild the chip rows
 * from indexes read from GlobalConfig, and a tap on a chip reports one search parameter through
 * OnMenuListener.onSearchParams. loadMenus must run before the select and toggle methods, because
 * it creates menuBars; each bar holds MenuSubViewHolder choices and opens a FilterMenuExpandView
 * panel in this view's grandparent. Picking a choice stores it in selectedSubItems under its group
 * key and reports the whole map through onSelectionChanged.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FilterMenuBarView extends BaseLayout {
    protected ViewHolder views;
    /**
     * Dropdown bars in display order, created by loadMenus. selectOrder and selectType address
     * bars by position 0 and 1, not by key.
     */
    protected List<MenuBarViewHolder> menuBars;
    /**
     * Latest choice per bar, keyed by the choice's groupKey, so a new choice for the same bar
     * replaces the old one. The map itself is handed to the listener, not a copy.
     */
    public Map<String, MenuSubViewHolder> selectedSubItems;
    /**
     * Single receiver of selection and search callbacks; every notify path skips the call while it
     * is null.
     */
    OnMenuListener menuListener;

    /**
     * Both indexes are reloaded from GlobalConfig on each select call and reordered in place, and
     * the refresh methods render from these fields.
     */
    protected ConfigIndexModels tagIndex;
    protected ConfigIndexModels actorIndex;

    public FilterMenuBarView(Context context) {
        super(context);
    }

    public FilterMenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterMenuBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_bar_view;
    }

    @Override
    protected void initViews(View view) {
        views = new ViewHolder(view);
        // Only onSubItemSelected adds entries here; selectOrder and selectType change marks and
        // titles without touching this map.
        selectedSubItems = new HashMap<>();
    };

    static class ViewHolder{
        LinearLayout tagContainer;
        LinearLayout actorContainer;
        LinearLayout menuContainer;

        ViewHolder(View view){
            actorContainer = (LinearLayout) view.findViewById(R.id.actor_container);
            tagContainer = (LinearLayout) view.findViewById(R.id.tag_container);
            menuContainer = (LinearLayout) view.findViewById(R.id.menu_container);
        };
    }

    /**
     * A null or empty tag leaves the tag row as it is.
     */
    public void selectTag(String tag){
        if(!TextUtils.isEmpty(tag)) {
            tagIndex = GlobalConfig.getInstance().getObject("config.index.tags", ConfigIndexModels.class, null);
            int position = -1;
            // The null checks sit in the loop condition, so a missing index or list leaves
            // position at -1 instead of throwing.
            for(int i=0; tagIndex != null && tagIndex.getList() != null && i<tagIndex.getList().size(); i++){
                if(TextUtils.equals(tag, tagIndex.getList().get(i).getName())) {
                    position = i;
                    break;
                }
            }
            // Moves the match to the front so its chip comes first: with tags [A, B, C] and tag C,
            // position is 2 and the list becomes [C, B, A]. Position 0 needs no swap and -1 means
            // no match.
            if(position > 0){
                Collections.swap(tagIndex.getList(), 0, position);
            }

            // Runs even when the tag is not in the index; then no chip is marked, and a missing
            // index hides the row.
            refreshTagBar(tag);
        }
    }

    /**
     * Same flow as selectTag against the actor index; unlike the tag row, the actor row also shows
     * an actor that is not in the index.
     */
    public void selectActor(String actor){
        if(!TextUtils.isEmpty(actor)) {
            actorIndex = GlobalConfig.getInstance().getObject("config.index.actors", ConfigIndexModels.class, null);
            int position = -1;
            for(int i=0; actorIndex != null && actorIndex.getList() != null && i<actorIndex.getList().size(); i++){
                if(TextUtils.equals(actor, actorIndex.getList().get(i).getName())) {
                    position = i;
                    break;
                }
            }
            if(position > 0){
                Collections.swap(actorIndex.getList(), 0, position);
            }

            refreshActorBar(actor);
        }
    }

    private void refreshTagBar(String tag){
        // Hides the row without removing the old chips from the container.
        if(tagIndex == null || tagIndex.getList() == null || tagIndex.getList().isEmpty()){
            views.tagContainer.setVisibility(GONE);
            return;
        }

        // Chips are recreated on each call, so listeners and selection marks never carry over from
        // an earlier tag.
        views.tagContainer.removeAllViews();
        for(int i=0; i<tagIndex.getList().size(); i++){
            FilterItemViewHolder view = new FilterItemViewHolder(getContext());
            // Every tag bean gets order 1, while the actor row sets 0, so beans from the two rows
            // carry different order values.
            tagIndex.getList().get(i).setOrder(1);
            // Only chips whose name equals the requested tag are marked; after the swap in
            // selectTag a match is the first chip.
            tagIndex.getList().get(i).setSelected(TextUtils.equals(tag, tagIndex.getList().get(i).getName()));
            view.bind(tagIndex.getList().get(i));
            views.tagContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // A tap sends only searchTag; it does not change which chip is marked here.
            view.setOnSelectedListener(tagListBean->{
                notifyTagSearch(tagListBean);
            });
        }

        views.tagContainer.setVisibility(VISIBLE);
    }

    /**
     * A fresh one-entry map per tap, so the receiver never sees keys from an earlier search.
     */
    private void notifyTagSearch(ConfigIndexModels.TagListBean tagListBean){
        if(menuListener != null){
            Map<String, String> search = new HashMap<>();
            search.put("searchTag", tagListBean.getName());
            menuListener.onSearchParams(search);
        }
    }

    private void refreshActorBar(String currentActor){
        // With a missing or empty index the row is hidden even for a non-empty actor, so the
        // synthetic chip below is never built in that case.
        if(actorIndex == null || actorIndex.getList() == null || actorIndex.getList().isEmpty()){
            views.actorContainer.setVisibility(GONE);
            return;
        }

        views.actorContainer.removeAllViews();
        // Chips are collected before any is added, so a synthetic chip for an unknown actor can
        // still be put first; founded records whether currentActor matched an index name.
        List<FilterItemViewHolder> items = new LinkedList<>();
        boolean founded = false;
        for(int i=0; i<actorIndex.getList().size(); i++){
            FilterItemViewHolder view = new FilterItemViewHolder(getContext());
            actorIndex.getList().get(i).setOrder(0);
            boolean thiz = TextUtils.equals(currentActor, actorIndex.getList().get(i).getName());
            actorIndex.getList().get(i).setSelected(thiz);

            if(thiz){
                founded = true;
            }

            view.bind(actorIndex.getList().get(i));
            view.setOnSelectedListener(selectedListener);
            items.add(view);
        }

        // 当前演员不在列表中时，单独生成一项并放在最前
        if(!founded){
            FilterItemViewHolder view = new FilterItemViewHolder(getContext());
            ConfigIndexModels.TagListBean bean = new ConfigIndexModels.TagListBean();
            bean.setName(currentActor);
            // The bean's position field receives the actor icon resource id, and the bean is
            // marked selected because it represents the current actor.
            bean.setPosition(R.mipmap.ic_filter_actor);
            bean.setSelected(true);
            view.bind(bean);
            view.setOnSelectedListener(selectedListener);
            ((LinkedList)items).addFirst(view);
        }

        // Adding in list order places the synthetic chip, when present, before all index chips.
        for(int i=0; i<items.size(); i++){
            views.actorContainer.addView(items.get(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        views.actorContainer.setVisibility(VISIBLE);
    }

    /**
     * Shared by every actor chip, including the synthetic one; sends the tapped name as
     * searchActor.
     */
    private FilterItemViewHolder.OnSelectedListener selectedListener = new FilterItemViewHolder.OnSelectedListener() {
        @Override
        public void onSelected(ConfigIndexModels.TagListBean bean) {
            if(menuListener != null){
                Map<String, String> search = new HashMap<>();
                search.put("searchActor", bean.getName());
                menuListener.onSearchParams(search);
            }
        }
    };

    /**
     * 默认展示4栏
     * 1. 推荐
     * 2. 类型
     * 3. 时间
     * 4. 地区
     */
    public void loadMenus(int typeId){
        // Replaces menuBars with new bars and freshly built choices; selectedSubItems is not
        // cleared and may still hold choices from before.
        menuBars = new ArrayList<>();
        menuBars.clear();
        // onSubItemSelected finds a choice's bar by comparing these keys with the choice's
        // groupKey.
        menuBars.add(createMenuBarHolder(this, "orderBy", "推荐").setSubItems(buildOrderItems()));
        menuBars.add(createMenuBarHolder(this, "typeId", "类型").setSubItems(buildTypeItems(typeId)));
        menuBars.add(createMenuBarHolder(this, "vodYear", "时间").setSubItems(buildYearItems()));
        menuBars.add(createMenuBarHolder(this, "vodArea", "地区").setSubItems(buildAreaItems()));
        refreshMenuBar();
    }

    /**
     * Factory hooks that let a subclass supply other holder types; every builder below creates its
     * choices through createMenuSubHolder, and loadMenus creates bars through createMenuBarHolder.
     */
    protected MenuSubViewHolder createMenuSubHolder(Context context, String key, String title){
        return new MenuSubViewHolder(context, key, title);
    }

    protected MenuBarViewHolder createMenuBarHolder(FilterMenuBarView menuBarView, String key, String title){
        return new MenuBarViewHolder(menuBarView, key, title);
    }

    /**
     * Keys are sort field names and the first entry starts selected. vod_hits appears twice, so a
     * key lookup such as selectOrder marks both entries and takes the title of the later one.
     */
    protected ArrayList<MenuSubViewHolder> buildOrderItems(){
        ArrayList<MenuSubViewHolder> subItems = new ArrayList<>();
        subItems.add(createMenuSubHolder(getContext(), "vod_id", "默认排序"));
        subItems.add(createMenuSubHolder(getContext(), "vod_hits", "最热"));
        subItems.add(createMenuSubHolder(getContext(), "vod_year", "最新"));
        subItems.add(createMenuSubHolder(getContext(), "vod_score", "好评"));
        subItems.add(createMenuSubHolder(getContext(), "vod_hits", "总播放"));
        subItems.add(createMenuSubHolder(getContext(), "vod_hits_day", "日播放"));
        subItems.add(createMenuSubHolder(getContext(), "vod_hits_week", "周播放"));
        subItems.add(createMenuSubHolder(getContext(), "vod_hits_month", "月播放"));
        subItems.get(0).setSelected(true);
        return subItems;
    }

    protected ArrayList<MenuSubViewHolder> buildTypeItems(int type){
        ArrayList<MenuSubViewHolder> subItems = new ArrayList<>();
        CategoryHelper categoryHelper = CategoryHelper.getInstance();
        // A null result calls requestCategories and leaves only the all-types entry;
        // FilterMenuBarViewN drops the bar in that case.
        List<RespCategory> items = categoryHelper.getCategoriesByType(type, true);

        if(items != null){
            // Sorts the returned list in place, ascending by sort value.
            Collections.sort(items, (RespCategory o1, RespCategory o2) -> (int)(o1.getSort() - o2.getSort()));
        }

        // The all entry has a null key, so no typeId value is implied.
        subItems.add(createMenuSubHolder(getContext(), null, "全部类型"));
        subItems.get(0).setSelected(true);

        if(items == null){
            CategoryHelper.getInstance().requestCategories();
        } else {
            for (int i = 0; i < items.size(); i++) {
                // Category ids become string keys and names become titles.
                subItems.add(createMenuSubHolder(getContext(), "" + items.get(i).getId(), items.get(i).getName()));
            }
        }
        return subItems;
    }

    protected ArrayList<MenuSubViewHolder> buildYearItems(){
        ArrayList<MenuSubViewHolder> subItems = new ArrayList<>();
        subItems.add(createMenuSubHolder(getContext(), null, "全部年份"));
        Date date = new Date();
        // Date.getYear counts years since 1900, so year + 1900 is the calendar year; entries run
        // newest first, from the current year down to 61 + 1900 = 1961.
        for(int year = date.getYear(); year > 60; year--){
            subItems.add(createMenuSubHolder(getContext(), ""+(year+1900), (year+1900)+ "年"));
        }
        subItems.get(0).setSelected(true);
        return subItems;
    }

    protected ArrayList<MenuSubViewHolder> buildAreaItems(){
        ArrayList<MenuSubViewHolder> subItems = new ArrayList<>();
        // Each area's key equals its title; the first entry has a null key and stands for no area
        // filter.
        subItems.add(createMenuSubHolder(getContext(), null, "全部地区"));
        subItems.add(createMenuSubHolder(getContext(), "大陆", "大陆"));
        subItems.add(createMenuSubHolder(getContext(), "美国", "美国"));
        subItems.add(createMenuSubHolder(getContext(), "香港", "香港"));
        subItems.add(createMenuSubHolder(getContext(), "日本", "日本"));
        subItems.add(createMenuSubHolder(getContext(), "英国", "英国"));
        subItems.add(createMenuSubHolder(getContext(), "韩国", "韩国"));
        subItems.add(createMenuSubHolder(getContext(), "泰国", "泰国"));
        subItems.add(createMenuSubHolder(getContext(), "印度", "印度"));
        subItems.add(createMenuSubHolder(getContext(), "法国", "法国"));
        subItems.add(createMenuSubHolder(getContext(), "德国", "德国"));
        subItems.add(createMenuSubHolder(getContext(), "俄罗斯", "俄罗斯"));
        subItems.add(createMenuSubHolder(getContext(), "欧洲", "欧洲"));
        subItems.get(0).setSelected(true);
        return subItems;
    }

    protected void refreshMenuBar(){
        // removeAllViews must come first because the same bar views are added again, and Android
        // refuses to add a view that still has a parent.
        views.menuContainer.removeAllViews();
        for(int i=0; i<menuBars.size(); i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on every bar splits the leftover space evenly among them.
            params.weight = 1;
            views.menuContainer.addView(menuBars.get(i).view, params);
        }
    }

    public void selectOrder(String orderBy){
        // Needs loadMenus to have run. Every choice whose key matches is marked and sets the bar
        // title; all others are cleared.
        if(!TextUtils.isEmpty(orderBy) && menuBars!= null && menuBars.size() >= 1){
            for(int i=0; i<menuBars.get(0).subItems.size(); i++){
                if(orderBy.equals(""+menuBars.get(0).subItems.get(i).key)){
                    menuBars.get(0).subItems.get(i).setSelected(true);
                    menuBars.get(0).setTitle(menuBars.get(0).subItems.get(i).title);
                } else {
                    menuBars.get(0).subItems.get(i).setSelected(false);
                }
            }

            refreshMenuBar();
        }
    }

    public void selectType(String type){
        // Works on whichever bar sits at index 1: typeId in this class, typeId1 in
        // FilterMenuBarViewN.
        if(!TextUtils.isEmpty(type) && menuBars!= null && menuBars.size() >= 2){
            for(int i=0; i<menuBars.get(1).subItems.size(); i++){
                // Concatenating with an empty string turns a null key into the text null, so the
                // all entry can be compared without throwing.
                if(type.equals(""+menuBars.get(1).subItems.get(i).key)){
                    menuBars.get(1).subItems.get(i).setSelected(true);
                    menuBars.get(1).setTitle(menuBars.get(1).subItems.get(i).title);
                } else {
                    menuBars.get(1).subItems.get(i).setSelected(false);
                }
            }

            refreshMenuBar();
        }
    }

    /**
     * Sets the title of the bar whose key equals the choice's groupKey, deselects that bar and
     * collapses its panel, then records the choice and reports the whole map. A choice whose
     * groupKey matches no bar is still stored and reported.
     */
    protected void onSubItemSelected(MenuSubViewHolder subItem){
        for(int i=0; i<menuBars.size(); i++){
            if(menuBars.get(i).key.equals(subItem.groupKey)) {
                menuBars.get(i).setTitle(subItem.title);
                menuBars.get(i).setSelected(false);
                menuBars.get(i).collapse(getMenuContainer());
            }
        }

        selectedSubItems.put(subItem.groupKey, subItem);

        if(menuListener != null){
            menuListener.onSelectionChanged(selectedSubItems);
        }
    }

    /**
     * With open true the bar is only deselected; with open false a selected bar keeps its mark
     * after all other bars are cleared, and an unselected bar is left alone.
     */
    protected void setMenuOpen(MenuBarViewHolder menuBar, boolean open){
        if(open) {
            menuBar.setSelected(false);
        } else {
            if (menuBar.isSelected() == true) {
                closeOtherMenus(menuBar);
                menuBar.setSelected(true);
            }
        }
    }

    protected void toggleMenu(MenuBarViewHolder menuBar){
        // While any panel is open, taps on bars are ignored; the panel must close first, for
        // example through FilterMenuExpandView.onClick.
        if(isAnyMenuOpen()){
            return;
        }
        // Other bars are cleared before this one flips, so at most one bar is selected afterwards.
        closeOtherMenus(menuBar);
        menuBar.setSelected(!menuBar.isSelected());
        if(menuBar.isSelected()){
            // The panel opens at the bottom edge of this view inside the grandparent container.
            menuBar.expand(getMenuContainer(), getMenuBottomY());
        } else {
            menuBar.collapse(getMenuContainer());
        }
    }

    private void closeOtherMenus(MenuBarViewHolder who){
        for(int i=0; i<menuBars.size(); i++){
            if(who != menuBars.get(i)){
                if(menuBars.get(i).isSelected() == true) {
                    menuBars.get(i).setSelected(false);
                }
            }
        }
    }

    private ViewGroup getMenuContainer(){
        // Assumes this view sits two levels below the container that hosts the panels; a shallower
        // hierarchy fails on the cast or on a null parent.
        return (ViewGroup)getParent().getParent();
    }

    private float getMenuBottomY(){
        // Top within the parent plus measured height gives this view's bottom; the parent's
        // translationY is added so the panel follows a parent that has been shifted.
        return getY() + getMeasuredHeight() + ((View)getParent()).getTranslationY();
    }

    private boolean isAnyMenuOpen(){
        for(int i=0; i<menuBars.size(); i++){
            // One drawer still open is enough to block toggleMenu.
            if(menuBars.get(i).expandView.isOpen()){
                return true;
            }
        }

        return false;
    }
    /**
     * onSelectionChanged receives the live selectedSubItems map; onSearchParams receives a
     * one-entry map holding searchTag or searchActor.
     */
    public interface OnMenuListener{
        void onSelectionChanged(Map<String, MenuSubViewHolder> item);
        void onSearchParams(Map<String, String> param);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setMenuListener(OnMenuListener listener){
        this.menuListener = listener;
    }
}
