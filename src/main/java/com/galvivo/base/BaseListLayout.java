/*
 * A list view built on BaseListHelper. initViews finds the recycler, refresh and stateful views,
 * hands them with this layout to a new helper, initialises it, then calls refreshData. The rest
 * supplies default answers to IBaseListInterface: page and pagesize keys, 24 items per page,
 * paging, refresh and load-more on, and network loading. Subclasses override getCardFactory and
 * parseData, which getCardItemFactory and loadCards forward to. Card events go to one optional
 * listener, and the helper is released when the view detaches.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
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
 * Layout基类
 */

public abstract class BaseListLayout extends BaseLayout implements IBaseListInterface {

    /**
     * Looks up the three list views by id in the given view; an id that isn't found leaves its
     * field null.
     */
    protected static class ViewHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout statefulLayout;

        ViewHolder(View view) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
            statefulLayout = (StatefulLayout) view.findViewById(R.id.stateful_layout);
        }
    }

    public BaseListHelper listHelper;
    protected ViewHolder viewHolder;

    public BaseListLayout(Context context) {
        super(context);
    }

    public BaseListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View root) {
        // The holder searches this layout rather than root, so the ids must be inside this view's
        // own hierarchy.
        viewHolder = new ViewHolder(this);
        // The helper has to exist before refreshData runs, because refreshData calls
        // listHelper.loadData.
        listHelper = new BaseListHelper(this, viewHolder.recyclerView, viewHolder.refreshLayout, viewHolder.statefulLayout);
        listHelper.init();
        refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    public String[] getParamKeys() {
        return new String[]{"page", "pagesize"};
    }

    @Override
    public Map<String, String> getExtraParams() {
        return new HashMap<String, String>();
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
    public void onRefresh() {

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
        return 24;
    }

    @Override
    public int getMaxItems() {
        return -1;
    }

    /**
     * Passes the event code and data on but drops the card view; with no listener set the event is
     * ignored.
     */
    @Override
    public void onCardEvent(int eventCode, Object data, AbsCardItemView cardView) {
        if (cardEventListener != null) {
            cardEventListener.onCardEvent(eventCode, data);
        }
    }

    public interface OnCardEventListener {
        void onCardEvent(int eventCode, Object data);
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    /**
     * With the defaults the factory is null and parseData returns an empty list, so a working list
     * needs both overridden.
     */
    @Override
    public ICardItemFactory getCardItemFactory() {
        return getCardFactory();
    }

    public ICardItemFactory getCardFactory() {
        return null;
    }

    @Override
    public List<CardItemData> loadCards(String json) {
        return parseData(json);
    }

    public List<CardItemData> parseData(String json) {
        return new ArrayList<>();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /** A server list loads its first page; a local list loads when its data is ready. */
    @Override
    public void refreshData() {
        if (getRequestType() == BaseListHelper.RequestType.REQUEST_NET) {
            // Page 1 is the first page; any other request type loads nothing here.
            listHelper.loadData(1, true);
        }
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return new HashMap<String, String>();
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

    @Override
    public void onLoadMore() {

    }

    /**
     * Holds a single listener: each setCardEventListener call replaces it, and null clears it.
     */
    private BaseListLayout.OnCardEventListener cardEventListener;

    public void setCardEventListener(BaseListLayout.OnCardEventListener l) {
        this.cardEventListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        // listHelper is only set in initViews, so it can still be null if the view detaches before
        // that ran.
        if (listHelper != null) {
            listHelper.release();
        }
        super.onDetachedFromWindow();
    }
}
