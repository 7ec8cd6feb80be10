/*
 * Ties a screen to BaseListHelper. Once BaseActivity reports that the content exists, it runs
 * initData, finds the list views by type, then builds and inits the helper. It starts the first
 * page load only when getApiPath gives a non-empty path. Each IBaseListInterface hook either
 * forwards to a simpler overridable method or returns a default: pages of 20 sent as page and
 * pagesize, no item cap, and network requests. A subclass usually overrides only getApiPath,
 * createCardItemFactory and parseData.
 */
package com.galvivo.base;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen showing one card list (the first RecyclerView, SwipeRefreshLayout and StatefulLayout
 * of its layout). initData runs first, then the list is set up; a list with an API path loads
 * its first page itself.
 */
public abstract class BaseListActivity extends BaseActivity implements IBaseListInterface {

    public BaseListHelper dataLoader;

    @Override
    void onContentCreated() {
        // initData runs before the helper is built because init() and buildUrl read the factory,
        // layout manager and URL hooks, so any fields those hooks need must be set here. All of
        // this happens before initView, initViews and setupViews.
        initData();
        // Searching from android.R.id.content, depth first, picks the first RecyclerView,
        // SwipeRefreshLayout and StatefulLayout of the inflated layout.
        View root = findViewById(android.R.id.content);
        dataLoader = new BaseListHelper(this, BaseListHelper.findView(root, RecyclerView.class),
                BaseListHelper.findView(root, SwipeRefreshLayout.class), BaseListHelper.findView(root, StatefulLayout.class));
        dataLoader.init();
        // Without a path the helper is still built, but nothing loads until refreshData or
        // dataLoader.loadData is called.
        if (!TextUtils.isEmpty(getApiPath())) {
            dataLoader.loadData(1, true);
        }
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // dataLoader is still null if the screen is destroyed before onContentCreated ran. release
        // disposes a request that is still running, so its callbacks no longer fire.
        if (dataLoader != null) {
            dataLoader.release();
        }
        super.onDestroy();
    }

    public String getApiPath() {
        return null;
    }

    public ICardItemFactory createCardItemFactory() {
        return null;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    public List<CardItemData> parseData(String json) {
        return new ArrayList<>();
    }

    /** False: each request asks the server for fresh data. */
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }

    @Override
    public String getRequestUrl() {
        return getApiPath();
    }

    @Override
    public ICardItemFactory getCardItemFactory() {
        return createCardItemFactory();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return createLayoutManager();
    }

    @Override
    public List<CardItemData> loadCards(String json) {
        return parseData(json);
    }

    @Override
    public Map<String, String> getHeaderParams() {
        Map<String, String> headers = new HashMap<>();
        // With caching on, which is the default here, no header is added and the map stays empty.
        if (!isCacheEnabled()) {
            headers.put("Cache-Control", "no-cache");
        }
        return headers;
    }

    @Override
    public String[] getParamKeys() {
        return new String[]{"page", "pagesize"};
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void refreshData() {
        // Reloads page 1 and replaces the cards; the error view's retry also calls this.
        dataLoader.loadData(1, true);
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
        // -1 means no cap, because onResponse limits further loading only when the max is above
        // zero.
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
    public void onLoadError(int pageNo, Throwable ex) {
    }

    @Override
    public void onLoadFinish() {
    }
}
