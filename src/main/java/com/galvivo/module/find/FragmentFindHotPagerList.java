/*
 * A ranked drama list with four period tabs: day, week, month and all-time. Each tab sets the
 * orderBy value and reloads page 1. loadData binds the tabs and highlights the day tab. The first
 * page is fetched once, the first time the page becomes visible. buildParams adds orderBy on every
 * request, so the chosen period also applies to refresh and load-more. Responses become
 * single-column cards of type 43, each carrying the page's tag int as its extra.
 */
package com.galvivo.module.find;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentFindHotPagerList extends PagerListFragment implements View.OnClickListener {

    private ViewHolder viewHolder;
    /**
     * The default must match the day tab that loadData highlights, or the list and the tabs would
     * disagree on first load.
     */
    private String orderBy = "vod_hits_day";

    private int tagValue;
    private GridLayoutManager layoutManager;

    /**
     * Once true, the visibility hint no longer loads anything. Later loads come from the tabs,
     * refresh or the error retry.
     */
    private boolean dataRequested = false;

    @Override
    public void loadData() {
        // viewHolder is created only here, and onRefresh, highlightTab and onLoadError all
        // dereference it, so loadData has to run before any of them.
        viewHolder = new ViewHolder(getRootView());
        viewHolder.tabDay.setOnClickListener(this);
        viewHolder.tabWeek.setOnClickListener(this);
        viewHolder.tabMonth.setOnClickListener(this);
        viewHolder.tabAll.setOnClickListener(this);
        highlightTab(viewHolder.tabDay);
        viewHolder.statefulLayout.setAnimateStateChange(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the first page only once, when the page first becomes visible
        if (isVisibleToUser && loader != null && !dataRequested) {
            // If loader is still null when the hint arrives, nothing loads and the flag stays
            // false, so the next visible hint tries again.
            loader.loadPage(1, true);
            dataRequested = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch sets orderBy before onRefresh because buildParams reads it when the request
        // is built. Tapping the tab that is already selected still reloads.
        if (v.getId() == R.id.tab_day) {
            orderBy = "vod_hits_day";
            onRefresh();
            highlightTab((TextDrawableView) v);
        } else if (v.getId() == R.id.tab_week) {
            orderBy = "vod_hits_week";
            onRefresh();
            highlightTab((TextDrawableView) v);
        } else if (v.getId() == R.id.tab_month) {
            orderBy = "vod_hits_month";
            onRefresh();
            highlightTab((TextDrawableView) v);
        } else if (v.getId() == R.id.tab_all) {
            orderBy = "vod_hits";
            onRefresh();
            highlightTab((TextDrawableView) v);
        }
    }

    @Override
    public List<CardItemData> parseResponse(String response) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama respDrama = GsonHelper.getInstance().fromJson(response, RespDrama.class);
        // A null response, data or list gives an empty list instead of throwing.
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                // Type 43 is the card type this page shares with the recommend and random pages.
                CardItemData data = new CardItemData(43, respDrama.getData().getList().get(i));
                // The host gives this page tag 1, so every card gets extra 1.
                data.setExtra(getTagValue());
                list.add(data);
            }
            return list;
        }
        return list;
    }

    private int getTagValue() {
        // The tag is read again on every call. If there is no tag the result is 0. If the tag's
        // obj is not an Integer, the cast throws.
        pagerTag = getPagerTag();
        if (pagerTag == null) {
            return 0;
        }
        tagValue = (int) pagerTag.obj;
        return tagValue;
    }

    @Override
    public View createContentView() {
        // Inflated with no parent, so the root's layout params from the XML are not applied here.
        return LayoutInflater.from(getContext()).inflate(R.layout.find_hot_content, null);
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void onRefresh() {
        // After the base refresh, the stateful layout shows progress and page 1 is requested again
        // with the current orderBy.
        super.onRefresh();
        viewHolder.statefulLayout.showProgress();
        loader.loadPage(1, true);
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        // For example, after tapping the week tab the request carries orderBy=vod_hits_week.
        params.put("orderBy", orderBy);
        return params;
    }

    /**
     * Resets all four tabs to the normal background, the normal text colour and 12 sp. It then
     * gives the chosen tab the selected background and the highlight colour; its size stays 12, so
     * only colour and background mark the selection.
     */
    public void highlightTab(TextDrawableView tab) {
        Drawable d = getContext().getResources().getDrawable(R.drawable.bg_tab_selected);
        Drawable normal = getContext().getResources().getDrawable(R.drawable.bg_tab_normal);

        this.viewHolder.tabDay.setDrawable(normal);
        this.viewHolder.tabWeek.setDrawable(normal);
        this.viewHolder.tabMonth.setDrawable(normal);
        this.viewHolder.tabAll.setDrawable(normal);

        this.viewHolder.tabDay.setTextColor(getContext().getResources().getColor(R.color.text_normal));
        this.viewHolder.tabWeek.setTextColor(getContext().getResources().getColor(R.color.text_normal));
        this.viewHolder.tabMonth.setTextColor(getContext().getResources().getColor(R.color.text_normal));
        this.viewHolder.tabAll.setTextColor(getContext().getResources().getColor(R.color.text_normal));

        this.viewHolder.tabDay.setTextSize(12);
        this.viewHolder.tabWeek.setTextSize(12);
        this.viewHolder.tabMonth.setTextSize(12);
        this.viewHolder.tabAll.setTextSize(12);

        tab.setTextColor(getContext().getResources().getColor(R.color.text_highlight));
        tab.setTextSize(12);
        tab.setDrawable(d);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // A one-span grid, which lays items out as a plain vertical list.
        layoutManager = new GridLayoutManager(getContext(), 1);
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_hot;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public String getApiPath() {
        return "api/v3/drama/list";
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public void onLoadError(int action, Throwable throwable) {
        // Only actions 0 and 1 install a retry listener; other actions leave the layout as it is.
        // The base onLoadError is not called here.
        if (action == 0 || action == 1) {
            viewHolder.statefulLayout.setLoadingListener(view -> {
                refreshList((View) view);
            });
        }
    }

    /**
     * The view argument is ignored. A retry always shows progress and reloads page 1 with the
     * current orderBy.
     */
    private void refreshList(View view) {
        viewHolder.statefulLayout.showProgress();
        loader.loadPage(1, true);
    }

    static class ViewHolder {
        TextDrawableView tabDay;
        TextDrawableView tabWeek;
        TextDrawableView tabMonth;
        TextDrawableView tabAll;

        LinearLayout tabContainer;
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefresh;
        StatefulLayout statefulLayout;

        ViewHolder(View rootView) {
            // All views are looked up once from the page root.
            tabDay = (TextDrawableView) rootView.findViewById(R.id.tab_day);
            tabWeek = (TextDrawableView) rootView.findViewById(R.id.tab_week);
            tabMonth = (TextDrawableView) rootView.findViewById(R.id.tab_month);
            tabAll = (TextDrawableView) rootView.findViewById(R.id.tab_all);
            tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_container);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            statefulLayout = (StatefulLayout) rootView.findViewById(R.id.stateful_layout);
        }
    }
}
