/*
 * Contract between a list owner and BaseListHelper, which BaseListLayout constructs with itself as
 * the owner. The owner supplies request settings (parameter keys, extra and header params, paging,
 * page size, request type, URL), header and footer views, a layout manager and a card factory. It
 * turns response JSON into cards via loadCards and gets refresh, load-more and load progress
 * callbacks.
 */
package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;

import java.util.List;
import java.util.Map;

/**
 * 列表业务接口
 */

public interface IBaseListInterface extends SwipeRefreshLayout.OnRefreshListener, RecyclerListAdapter.OnLoadListener, IBaseEventInterface {


    CharSequence getTitle();

    /**
     * 批量请求参数的key值
     */
    String[] getParamKeys();

    View getHeaderView();

    List<CardItemData> loadCards(String json);

    /**
     * 参数列表,默认会传入page和pagesize参数
     *
     * @return 参数列表
     */
    Map<String, String> getExtraParams();

    void refreshData();

    View getFooterView();

    boolean isLoadMoreEnabled();

    boolean isRefreshEnabled();

    boolean isPagingEnabled();

    int getPageSize();

    int getMaxItems();

    BaseListHelper.RequestType getRequestType();

    /** The URL (or a path on the API host) a REQUEST_NET list loads its pages from. */
    default String getRequestUrl() {
        // BaseListLayout doesn't override this, so a list there has a null URL unless a subclass
        // supplies one.
        return null;
    }

    Map<String, String> getHeaderParams();

    RecyclerView.LayoutManager getLayoutManager();

    ICardItemFactory getCardItemFactory();

    void onLoadStart();

    void onLoadError(int pageNo, Throwable ex);

    void onLoadFinish();
}
