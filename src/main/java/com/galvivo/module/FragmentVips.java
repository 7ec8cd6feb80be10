/*
 * Shows a grid of dramas beneath a header of dynamic cards. BaseListFragment drives loading:
 * createHeaderView inflates the header and keeps it in rootView, onInitViews refreshes the card
 * wrapper inside that header, and the fetched list is built by parseResponse. A pull to refresh
 * also refreshes each direct header child that implements IRefreshInterface, then the card
 * wrapper. Errors leave the content shown instead of an error page.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.GsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentVips extends BaseListFragment {
    private FeedIndexDynamicCardWrapImpl cardWrapper;
    private Gson gson;
    private ViewGroup rootView;

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Pads the top by the status bar height and the bottom by the tab height, so the content
        // sits between the system bar and the tabs.
        v.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    public void onInitViews() {
        gson = GsonWrapper.getGson();
        // Depends on createHeaderView having already set rootView; the lookup repeats the one made
        // there.
        cardWrapper = (FeedIndexDynamicCardWrapImpl)rootView.findViewById(R.id.bv);
        cardWrapper.refreshAll();
    }

    @Override
    public View createHeaderView() {
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.bY, null);
        cardWrapper = (FeedIndexDynamicCardWrapImpl)rootView.findViewById(R.id.bv);
        return rootView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (rootView != null) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                // Only direct children of the header are checked; views nested deeper are not
                // refreshed here.
                if (rootView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface)rootView.getChildAt(i)).refresh();
                }
            }
        }
        cardWrapper.refreshAll();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns in the new style and three otherwise.
        int span = GCDefaultConst.isNewStyle() ? 2 : 3;
        GridLayoutManager rm = new GridLayoutManager(getContext(), span);
        return rm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bW;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map params = new HashMap();
        // Every list request carries vodLock=true in addition to the base parameters.
        params.put("vodLock", "true");
        return params;
    }

    @Override
    public List<CardItemData> parseResponse(String result) {
        List<CardItemData> data = new ArrayList<>();
        RespDrama response = gson.fromJson(result, RespDrama.class);
        // Returns an empty list rather than null when the response, its data or its list is
        // missing.
        if (response == null || response.getData() == null || response
                                                                .getData().getList() == null) {
            return data;
        }

        for (int i = 0; i < response.getData().getList().size(); i++) {
            // Every drama becomes a card with the fixed value 800, kept in server order.
            data.add(new CardItemData(800, response.getData().getList().get(i)));
        }
        return data;
    }

    @Override
    public void onError(int code, @Nullable Throwable e) {
        // On any error the content view stays shown, so the header remains visible rather than an
        // error page.
        listHolder.statefulLayout.showContent();
    }

    @Override
    public String getApiPath() {
        return "api/v3/drama/list";
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }
}
