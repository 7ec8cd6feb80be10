/*
 * Puts a card list in a fragment. After the view exists, it finds the list views by type, builds
 * and inits one BaseListHelper, runs the view hooks and then the list setup hooks, and loads page
 * 1 unless isAutoLoad returns false. Most IBaseListInterface methods forward through one or more
 * named layers to an overridable default, so a subclass overrides whichever name it uses.
 * Reloading goes from refreshData to onReload to page 1, with the cards replaced. A non-empty
 * getKeyword adds a keyword query parameter to each request.
 */
package com.galvivo.base;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment showing one card list (BaseListHelper over the first RecyclerView, SwipeRefreshLayout
 * and StatefulLayout of its layout). The list hooks go by the names the fragments use: the factory
 * (createCardFactory/getCardFactory), the URL (getApiPath/getRequestUrl), the parser
 * (parseResponse/parseCardData/parseWithdrawList/buildCardItems), the setup hook
 * (onInitViews/initListView/afterInit) and the card action (onItemAction/onCardItemAction).
 */
public abstract class BaseListFragment extends BaseFragment implements IBaseListInterface {

    /**
     * Holds the three list views found in the content; a field stays null when the layout has no
     * view of that type.
     */
    public static class ListHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout statefulLayout;
    }

    public BaseListHelper listHelper;
    /**
     * pageLoader names the same helper object as listHelper.
     */
    public BaseListHelper pageLoader;
    protected ListHolder listHolder;
    /**
     * pagerHolder is the same ListHolder object as listHolder, so a change made through either
     * name shows through both.
     */
    protected ListHolder pagerHolder;
    /** Pixels per dp. */
    protected int dpUnit;

    @Override
    void setupContent() {
        dpUnit = dp;
        View root = getContentView();
        listHolder = pagerHolder = new ListHolder();
        listHolder.recyclerView = BaseListHelper.findView(root, RecyclerView.class);
        listHolder.refreshLayout = BaseListHelper.findView(root, SwipeRefreshLayout.class);
        listHolder.statefulLayout = BaseListHelper.findView(root, StatefulLayout.class);
        // The helper is built and inited before super.setupContent, so initView and initViews can
        // already use listHelper and its adapter. getHeaderView and the factory are read once
        // inside init, before those hooks run.
        listHelper = pageLoader = new BaseListHelper(this, listHolder.recyclerView, listHolder.refreshLayout, listHolder.statefulLayout);
        listHelper.init();
        super.setupContent();
        // The list setup hooks run after the view hooks, in this order, and before the first load.
        onInitViews();
        initListView();
        afterInit();
        // Returning false leaves the list unloaded until onReload or refreshData is called.
        if (isAutoLoad()) {
            listHelper.loadData(1, true);
        }
    }

    public void onInitViews() {
    }

    public void initListView() {
    }

    public void afterInit() {
    }

    public boolean isAutoLoad() {
        return true;
    }

    public View getLayoutView() {
        return getContentView();
    }

    public List<CardItemData> getDataList() {
        // Reads through the helper's adapter, so it works only after setupContent has run.
        return listHelper.getAdapter().getItems();
    }

    public void notifyDataChanged() {
        listHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // listHelper is null if the view was never created; release disposes a request that is
        // still running.
        if (listHelper != null) {
            listHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public ICardItemFactory getCardItemFactory() {
        return getCardFactory();
    }

    public ICardItemFactory getCardFactory() {
        return createCardFactory();
    }

    public ICardItemFactory createCardFactory() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return getApiPath();
    }

    public String getApiPath() {
        return null;
    }

    @Override
    public List<CardItemData> loadCards(String json) {
        // Parsing goes parseResponse, parseCardData, parseWithdrawList, then buildCardItems. The
        // default returns an empty list, which the helper shows as the empty state when there is
        // no header.
        return parseResponse(json);
    }

    public List<CardItemData> parseResponse(String json) {
        return parseCardData(json);
    }

    public List<CardItemData> parseCardData(String json) {
        return parseWithdrawList(json);
    }

    public List<CardItemData> parseWithdrawList(String json) {
        return buildCardItems(json);
    }

    public List<CardItemData> buildCardItems(String json) {
        return new ArrayList<>();
    }

    @Override
    public View getHeaderView() {
        return createHeaderView();
    }

    public View createHeaderView() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return createLayoutManager();
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return getRequestHeaders();
    }

    public Map<String, String> getRequestHeaders() {
        return new HashMap<>();
    }

    @Override
    public void onCardEvent(int code, Object data, AbsCardItemView card) {
        // Card events go to onItemAction and then onCardItemAction. Overriding the first skips the
        // second unless it calls super.
        onItemAction(code, data, card);
    }

    public void onItemAction(int code, Object data, AbsCardItemView card) {
        onCardItemAction(code, data, card);
    }

    public void onCardItemAction(int code, Object data, AbsCardItemView card) {
    }

    @Override
    public void onLoadError(int pageNo, Throwable ex) {
        // onError receives the failed page number as its code argument.
        onError(pageNo, ex);
    }

    public void onError(int code, Throwable e) {
    }

    /** The list loads again from its first page (refresh, retry after an error). */
    public void onReload() {
        listHelper.loadData(1, true);
    }

    /** A search word sent as "keyword" with each request, when there is one. */
    public String getKeyword() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // The keyword is added only when it is non-empty. The helper also drops any entry whose
        // value is null.
        if (!TextUtils.isEmpty(getKeyword())) {
            params.put("keyword", getKeyword());
        }
        return params;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String[] getParamKeys() {
        return new String[]{"page", "pagesize"};
    }

    @Override
    public void refreshData() {
        onReload();
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getMaxItems() {
        return -1;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {
    }
}
