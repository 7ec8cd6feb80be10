/*
 * Abstract base for grid list pages driven by a filter menu bar. Menu selections and search
 * parameters are copied into maps with null values removed. Each change shows the progress state
 * and reloads page 1, and getExtraParams gives the menu map to the list loader. Subclasses call
 * applyFilters with a menu id to load the menus and preselect the keyword and sort order stored
 * through the setters.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarView;
import com.galvivo.views.filter.MenuSubViewHolder;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentMoviesFilter extends PagerListFragment implements FilterMenuBarView.OnMenuListener {

    private BaseViewHolder viewHolder;
    /**
     * Stored by setSearchKeyword and used only when applyFilters runs, so it must be set first.
     */
    private String searchKeyword;
    private String sortKey;

    /**
     * Sent with each page request through getExtraParams; each selection change replaces it with a
     * new map.
     */
    protected Map<String, String> menuParams;
    /**
     * Filled by onSearchParams from the parameters it receives, without null values.
     */
    protected HashMap<String, String> filterParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared when the view is rebuilt, so the new view's first load carries no menu filters
        // from the old one.
        if (menuParams != null) menuParams.clear();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        viewHolder = new BaseViewHolder(getContentView());
        viewHolder.filterMenuBar.setMenuListener(this);
        // The bar's stored selections are cleared too, so they match the cleared parameters.
        if (viewHolder.filterMenuBar.selectedSubItems != null) viewHolder.filterMenuBar.selectedSubItems.clear();
    }

    protected void applyFilters(int menuId) {

        // Menus are loaded before the preselection; a null or empty keyword or sort key keeps the
        // menu's own selection.
        viewHolder.filterMenuBar.loadMenus(menuId);

        if (!TextUtils.isEmpty(searchKeyword))
            viewHolder.filterMenuBar.selectType(searchKeyword);

        if (!TextUtils.isEmpty(sortKey))
            viewHolder.filterMenuBar.selectOrder(sortKey);


    }

    @Override
    public Map<String, String> getExtraParams() {

        // Created on first use, so callers never get null.
        if (menuParams == null)
            menuParams = new HashMap<>();

        return menuParams;
    }

    @Override
    public void onSelectionChanged(Map<String, MenuSubViewHolder> selectedSubItems) {
        menuParams = new HashMap<>();

        // With null selections the map stays empty and no reload starts.
        if (selectedSubItems == null)
            return;

        for (String key :
                selectedSubItems.keySet()) {
            // Each entry must have a non-null holder, or reading .key throws.
            menuParams.put(key, selectedSubItems.get(key).key);
        }

        for (String key :
                selectedSubItems.keySet()) {
            // Entries whose holder key is null are removed; for example {type→"1", year→null}
            // becomes {type→"1"}.
            if (menuParams.get(key) == null)
                menuParams.remove(key);
        }

        loadHelper.setState(AbsStatefulLayout.State.PROGRESS);
        // Starts again from page 1; the second argument is true here and in every other reload in
        // this class.
        loadHelper.loadPage(1, true);
    }

    @Override
    public void onSearchParams(Map<String, String> params) {
        // Same pattern as onSelectionChanged: a new map, null values dropped, then page 1
        // reloaded; null input leaves it empty with no reload.
        filterParams = new HashMap<>();

        if (params == null)
            return;

        for (String key :
                params.keySet()) {
            filterParams.put(key, params.get(key));
        }

        for (String key :
                params.keySet()) {
            if (filterParams.get(key) == null)
                filterParams.remove(key);
        }

        loadHelper.setState(AbsStatefulLayout.State.PROGRESS);
        loadHelper.loadPage(1, true);

    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns in the new style, three otherwise.
        int cols = GCDefaultConst.isNewStyle() ? 2 : 3;
        return new GridLayoutManager(getContext(), cols);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bJ;
    }

    @Override
    public View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.bk, null);
    }

    @Override
    public void onLoadError(int errorType, Throwable error) {
        // error types 0 and 1 offer a retry
        if (errorType == 0 || errorType == 1)
            pagerHolder.statefulLayout.showError(FragmentMoviesFilter.this::reload);
    }

    /**
     * Retry shows the progress state and requests page 1 again.
     */
    private void reload(View v) {
        pagerHolder.statefulLayout.showProgress();
        loadHelper.loadPage(1, true);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    static class BaseViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        LinearLayout menuContainer;
        FilterMenuBarView filterMenuBar;
        StatefulLayout statefulLayout;

        BaseViewHolder(View parent) {
            recyclerView = parent.findViewById(R.id.dn);
            refreshLayout = parent.findViewById(R.id.cm);
            filterMenuBar = parent.findViewById(R.id.aa);
            menuContainer = parent.findViewById(R.id.cd);
            statefulLayout = (StatefulLayout) parent.findViewById(R.id.cB);
        }
    }
}
