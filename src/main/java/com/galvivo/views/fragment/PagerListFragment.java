/*
 * List page inside a pager host. initView copies the base list views into its own holder and
 * points every holder and helper alias at the same objects. Loading starts once per view, when
 * both the view exists and, for lazy pages, the page is visible. Whichever of onViewCreated and
 * setUserVisibleHint comes second triggers it. Many hooks forward to a second name so a subclass
 * can override either one.
 */
package com.galvivo.views.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.utils.BirdFormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list page of a PagerHostFragment. It loads once its view exists and, unless isLazyLoad is
 * false, it is first shown: loadData() runs, then the first page is requested (isAutoRequest).
 * createContentView gives the list's header; a page without a request URL parses local data.
 * The hooks and fields also go by the other names its pages use.
 */
public abstract class PagerListFragment extends BaseListFragment implements IPagerFragment {

    public static class ViewHolder extends ListHolder {
        public RecyclerView mRecyclerView;
    }

    protected PagerTag pagerTag;
    protected View contentView;
    protected ViewHolder viewHolder;
    protected ViewHolder contentHolder;
    protected ViewHolder mViewHolder;
    protected BaseListHelper dataLoader;
    protected BaseListHelper loader;
    protected BaseListHelper loadHelper;
    protected BaseListHelper mListHelper;
    private boolean viewReady;
    private boolean started;
    private boolean shown;

    /**
     * A plain list page unless the page has its own layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.list_page;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    @Override
    public PagerTag getPagerTag() {
        return pagerTag;
    }

    @Override
    protected void initView() {
        ViewHolder holder = new ViewHolder();
        // The holder takes the views the base class found in pagerHolder, with the recycler stored
        // under both field names.
        holder.recyclerView = holder.mRecyclerView = pagerHolder.recyclerView;
        holder.refreshLayout = pagerHolder.refreshLayout;
        holder.statefulLayout = pagerHolder.statefulLayout;
        viewHolder = contentHolder = mViewHolder = holder;
        // Every loader alias refers to the same listHelper, so a call through any of them drives
        // the same list.
        dataLoader = loader = loadHelper = mListHelper = listHelper;
        View emptyView = createEmptyView();
        // An empty view is installed only when the subclass supplies one and the layout has a
        // stateful layout.
        if (emptyView != null && holder.statefulLayout != null) {
            holder.statefulLayout.setEmptyView(emptyView);
        }
    }

    @Override
    public void onInitViews() {
        initFragment();
    }

    public void initFragment() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        startIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The previous value is kept so onPageHidden runs only when the page goes from visible to
        // hidden, not on repeated false hints.
        boolean wasShown = shown;
        shown = isVisibleToUser;
        if (wasShown && !isVisibleToUser) {
            onPageHidden();
        }
        startIfShown();
    }

    private void startIfShown() {
        // Returns if loading already started, if there is no view yet, or if the page is lazy and
        // not visible. A page whose isLazyLoad returns false starts as soon as its view is
        // created.
        if (started || !viewReady || (isLazyLoad() && !getUserVisibleHint())) {
            return;
        }
        // Marked before the work runs, so the load happens at most once per created view.
        started = true;
        loadData();
        if (isAutoRequest()) {
            // Requests the first page through the shared list helper.
            listHelper.loadData(1, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets a recreated view load again. shown is kept, so a page that is
        // still visible reloads as soon as its new view exists.
        viewReady = false;
        started = false;
    }

    /**
     * The page is ready and shown for the first time.
     */
    public void loadData() {
    }

    public void onPageHidden() {
    }

    public boolean isLazyLoad() {
        return true;
    }

    public boolean isAutoRequest() {
        return true;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public View createHeaderView() {
        // Built once and cached. If createContentView returns null, nothing is cached and it is
        // called again on the next request.
        if (contentView == null) {
            contentView = createContentView();
        }
        return contentView;
    }

    public View createContentView() {
        return null;
    }

    public View createEmptyView() {
        return null;
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return createCardItemFactory();
    }

    public ICardItemFactory createCardItemFactory() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return buildParams();
    }

    public Map<String, String> buildParams() {
        return getParams();
    }

    public Map<String, String> getParams() {
        return super.getExtraParams();
    }

    @Override
    public List<CardItemData> parseResponse(String json) {
        return parseData(json);
    }

    public List<CardItemData> parseData(String json) {
        return super.parseResponse(json);
    }

    @Override
    public boolean isRefreshEnabled() {
        return isRefreshable();
    }

    public boolean isRefreshable() {
        return super.isRefreshEnabled();
    }

    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // With caching off, a new empty map is returned instead of the cache headers from
        // BirdFormatUtils.
        return isCacheEnabled() ? BirdFormatUtils.buildCacheHeaders() : new HashMap<>();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // A null or empty request URL switches the page to local data; otherwise the base class
        // chooses the request type.
        return TextUtils.isEmpty(getRequestUrl()) ? BaseListHelper.RequestType.REQUEST_LOCAL : super.getRequestType();
    }
}
