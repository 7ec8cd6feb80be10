/*
 * Drives one card list for an IBaseListInterface. init sets up the layout manager, the adapter,
 * the header, the footer with its load-more listener, and pull to refresh. loadData fetches a page
 * on a shared OkHttpClient, using a URL built from the interface's path, page keys and extra
 * params. onResponse then turns the body into cards through loadCards, replaces or appends them,
 * and sets the adapter's load state and the stateful view. The page field moves only when a page
 * arrives; in REQUEST_LOCAL mode no request is made and loadCards receives null.
 */
package com.galvivo.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.net.ApiClientCreator;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a card list for an IBaseListInterface: the adapter (header, footer, load-more), pull to
 * refresh, the page count, and loading pages from the server (REQUEST_NET) or from what the list
 * itself holds (REQUEST_LOCAL).
 */
public class BaseListHelper implements RecyclerListAdapter.OnLoadListener {

    public enum RequestType {
        REQUEST_NET, REQUEST_LOCAL
    }

    /**
     * One client shared by every helper, built lazily in client().
     */
    private static OkHttpClient client;

    private final IBaseListInterface listInterface;
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout refreshLayout;
    private final StatefulLayout statefulLayout;
    private RecyclerListAdapter adapter;
    /**
     * The last page that loaded successfully; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * The running request, if any. Only one is kept, and a new network load or release disposes
     * it.
     */
    private Disposable request;
    /**
     * Set in init; with a header, an empty list still shows the content state rather than the
     * empty view.
     */
    private boolean hasHeader;

    public BaseListHelper(IBaseListInterface listInterface, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, StatefulLayout statefulLayout) {
        this.listInterface = listInterface;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statefulLayout = statefulLayout;
    }

    public void init() {
        RecyclerView.LayoutManager manager = listInterface.getLayoutManager();
        if (manager == null) {
            // When the interface gives no manager, the list uses a LinearLayoutManager.
            manager = new LinearLayoutManager(recyclerView.getContext());
        }
        recyclerView.setLayoutManager(manager);
        adapter = new RecyclerListAdapter(recyclerView.getContext());
        adapter.setItemFactory(listInterface.getCardItemFactory());
        adapter.setListInterface(listInterface);
        View header = listInterface.getHeaderView();
        hasHeader = header != null;
        if (header != null) {
            adapter.setHeaderView(manager, header);
        }
        // The footer is attached and this helper registered for load-more only when load-more is
        // enabled.
        if (listInterface.isLoadMoreEnabled()) {
            adapter.attachFooterView(manager, recyclerView, listInterface.getFooterView());
            adapter.setOnLoadListener(this);
        }
        recyclerView.setAdapter(adapter);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(listInterface.isRefreshEnabled());
            // A pull notifies the interface first, then reloads page 1 and replaces the cards.
            refreshLayout.setOnRefreshListener(() -> {
                listInterface.onRefresh();
                loadData(1, true);
            });
        }
    }

    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    public List<CardItemData> getData() {
        return adapter.getItems();
    }

    @Override
    public void onLoadMore() {
        listInterface.onLoadMore();
        // Asks for the next page to append. With page 3 shown it loads 4, and page stays 3 if that
        // load fails.
        loadData(page + 1, false);
    }

    public void loadPage(Object pageOrData, boolean refresh) {
        // An Integer or null is taken as a page number; any other object is taken as response text
        // and shown directly.
        if (pageOrData == null || pageOrData instanceof Integer) {
            loadData((Integer) pageOrData, refresh);
        } else {
            onResponse(pageOrData.toString(), refresh);
        }
    }

    public void load(int page, boolean refresh) {
        loadData(page, refresh);
    }

    /** Loads a page (null: the first); refresh replaces the cards, otherwise they are added. */
    public void loadData(Integer pageNo, boolean refresh) {
        int target = pageNo == null ? 1 : pageNo;
        // Local mode sets the page at once and hands loadCards null, so the interface builds the
        // cards from its own data.
        if (listInterface.getRequestType() == RequestType.REQUEST_LOCAL) {
            page = target;
            onResponse(null, refresh);
            return;
        }
        // Disposing the previous request first stops an older, slower response from landing after
        // this one.
        release();
        listInterface.onLoadStart();
        // The full-screen progress shows only for a refresh of an empty list; otherwise the
        // current cards stay visible.
        if (refresh && adapter.getItems().isEmpty() && statefulLayout != null) {
            statefulLayout.showProgress();
        }
        String url = buildUrl(target);
        Map<String, String> headers = listInterface.getHeaderParams();
        // The body is fetched inside the callable. A null URL or an HTTP error becomes an
        // exception that reaches onFailure.
        request = Flowable.fromCallable(() -> fetch(url, headers))
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<String>() {
                    @Override
                    public void onSuccess(String json) {
                        page = target;
                        onResponse(json, refresh);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        onLoadFailed(target, refresh, e);
                        return true;
                    }
                });
    }

    public void onDataLoaded(String json, boolean refresh) {
        onResponse(json, refresh);
    }

    /** Turns a response into cards and shows them. */
    public void onResponse(String json, boolean refresh) {
        List<CardItemData> cards = listInterface.loadCards(json);
        if (cards == null) {
            cards = new ArrayList<>();
        }
        if (refresh) {
            adapter.setItems(new ArrayList<>(cards));
        } else {
            adapter.addItems(cards);
        }
        int max = listInterface.getMaxItems();
        // More pages are offered only when paging is on, the page came back full, and a positive
        // max is not yet reached. With page size 20 and max -1, a page of 20 gives READY and a
        // page of 12 gives EMPTY. With max 50, 40 cards give READY and 60 give EMPTY.
        boolean more = listInterface.isPagingEnabled() && cards.size() >= listInterface.getPageSize()
                && (max <= 0 || adapter.getItems().size() < max);
        adapter.setLoadState(more ? RecyclerListAdapter.ELoadState.READY : RecyclerListAdapter.ELoadState.EMPTY);
        if (statefulLayout != null) {
            // The empty view shows only when no cards remain and there is no header.
            if (adapter.getItems().isEmpty() && !hasHeader) {
                statefulLayout.showEmpty();
            } else {
                statefulLayout.showContent();
            }
        }
        stopRefreshing();
        listInterface.onLoadFinish();
    }

    private void onLoadFailed(int pageNo, boolean refresh, Throwable e) {
        adapter.setLoadState(RecyclerListAdapter.ELoadState.FAILED);
        // The error view replaces the list only when it has no cards, and its retry calls
        // refreshData. Otherwise the adapter's FAILED state alone marks the failure.
        if (statefulLayout != null && adapter.getItems().isEmpty()) {
            statefulLayout.showError(v -> listInterface.refreshData());
        }
        stopRefreshing();
        // onLoadFinish runs after onLoadError here, just as it does after a successful load.
        listInterface.onLoadError(pageNo, e);
        listInterface.onLoadFinish();
    }

    public void setState(AbsStatefulLayout.State state) {
        if (statefulLayout != null) {
            statefulLayout.setState(state);
        }
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private String buildUrl(int pageNo) {
        String url = listInterface.getRequestUrl();
        // An empty path gives a null URL, which fetch turns into a failure.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.get(NetHelper.getFullUrl(url));
        HttpUrl.Builder builder = httpUrl.newBuilder();
        String[] keys = listInterface.getParamKeys();
        // Page parameters need paging on and at least two keys. With the default keys, page 3 and
        // a page size of 20 add page=3 and pagesize=20 to the query.
        if (listInterface.isPagingEnabled() && keys != null && keys.length >= 2) {
            builder.addQueryParameter(keys[0], String.valueOf(pageNo));
            builder.addQueryParameter(keys[1], String.valueOf(listInterface.getPageSize()));
        }
        Map<String, String> params = listInterface.getExtraParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are skipped rather than sent.
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    /**
     * synchronized so that two helpers loading at the same time build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = ApiClientCreator.buildClient(0, null, null).build();
        }
        return client;
    }

    private static String fetch(String url, Map<String, String> headers) throws Exception {
        if (url == null) {
            throw new IllegalStateException("no request url");
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // try-with-resources closes the response, and a non-2xx code throws before the body is
        // read.
        try (Response response = client().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        // Searches depth first in child order, with the root itself counting, so the first match
        // in layout order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
