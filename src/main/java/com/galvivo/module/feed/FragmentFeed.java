/*
 * Home recommendation page whose content is an inflated layout holding a
 * FeedIndexDynamicCardWrapImpl. The layout is inflated once and reused whenever the content view
 * is requested again. loadData refreshes the card wrapper only the first time it is called.
 * onRefresh refreshes every direct child that implements IRefreshInterface and then the wrapper.
 * parseData turns drama list responses into cards, and both the card id and the column count
 * follow GCDefaultConst.isNewStyle. onDestroyView detaches the content view so a later view can
 * attach it again, since an Android view cannot be added while it still has a parent.
 */
package com.galvivo.module.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页推荐
 */
public class FragmentFeed extends PagerListFragment {

    /**
     * Kept across view recreation so the same inflated layout is returned each time.
     */
    private ViewGroup rootView;
    private GridLayoutManager layoutManager;
    private FeedIndexDynamicCardWrapImpl cardWrap;
    /**
     * Makes later loadData calls on the same fragment instance return at once.
     */
    private boolean initialized = false;

    @Override
    public void loadData() {
        if (initialized)
            return;
        cardWrap = (FeedIndexDynamicCardWrapImpl) rootView.findViewById(R.id.bv);
        cardWrap.refreshAll();
        initialized = true;
    }

    @Override
    public String getApiPath() {
        return "api/v3/drama/list";
    }

    @Override
    public View createContentView() {
        if (rootView == null) {
            // Inflated with no parent; whoever calls this attaches it.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.br, null);
            cardWrap = (FeedIndexDynamicCardWrapImpl) rootView.findViewById(R.id.bv);
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (rootView != null) {
            // Only direct children of the root are checked, so nested views implementing
            // IRefreshInterface are not refreshed here.
            for (int i = 0; i < rootView.getChildCount(); i++) {
                if (rootView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) rootView.getChildAt(i)).refresh();
                }
            }
        }
        cardWrap.refreshAll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bq;
    }

    @Override
    public Map<String, String> getParams() {
        // A new empty map on each call, so this page adds no parameters of its own.
        Map<String, String> params = new HashMap<>();
        return params;
    }

    @Override
    public List<CardItemData> parseData(String resp) {
        List<CardItemData> data = new ArrayList<>();
        RespDrama respData = (RespDrama) GsonHelper.getInstance().fromJson(resp, RespDrama.class);
        if (respData != null && respData.getData() != null && respData.getData().getList() != null) {
            for (int i = 0; i < respData.getData().getList().size(); i++) {
                // With the new style, cards use id 800 in two columns; otherwise they use id 6 in
                // three columns, matching createLayoutManager.
                data.add(new CardItemData(GCDefaultConst.isNewStyle() ? 800 : 6, respData.getData().getList().get(i)));
            }
        }
        return data;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        if (layoutManager == null) {
            // Built once, so a later change in isNewStyle does not change the column count of this
            // manager.
            layoutManager = new GridLayoutManager(getContext(), GCDefaultConst.isNewStyle() ? 2 : 3);
        }
        return layoutManager;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onLoadError(int fromNet, Throwable error) {
        // For load sources 0 and 1, showContent is called so the card layout stays visible after a
        // failed load.
        if (fromNet == 0 || fromNet == 1) {
            viewHolder.statefulLayout.showContent();
        }
    }

    @Override
    public ICardItemFactory createCardItemFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contentView != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
