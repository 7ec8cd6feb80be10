/*
 * A single-column list of recommended dramas with pull-to-refresh and no load-more. The first page
 * is fetched once, the first time the page becomes visible. buildParams reads the
 * "config.find.recommend" entry from GlobalConfig on every request. When that entry has non-empty
 * vodIds, they are sent as the vodIds parameter. Responses become type-43 cards carrying the
 * page's tag int, and load actions 0 and 1 get a retry that reloads page 1.
 */
package com.galvivo.module.find;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigFindRecommend;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFindRecommendPagerList extends PagerListFragment {

    /**
     * Overwritten on every buildParams call, so a config change takes effect on the next request.
     */
    private ConfigFindRecommend recommendConfig;

    private int tagValue;
    private GridLayoutManager layoutManager;

    /**
     * Makes the visibility-triggered first load happen at most once.
     */
    private boolean dataRequested = false;

    @Override
    public void loadData() {
        contentHolder.statefulLayout.setAnimateStateChange(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the first page only once, when the page first becomes visible
        if (isVisibleToUser && loader != null && !dataRequested) {
            // A null loader skips the load and leaves the flag false, so a later visible hint
            // retries.
            loader.loadPage(1, true);
            dataRequested = true;
        }
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // With load-more off, only page 1 is ever fetched, on first show, refresh or retry.
        return false;
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.find_recommend_content, null);
    }

    @Override
    public List<CardItemData> parseResponse(String response) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama respDrama = GsonHelper.getInstance().fromJson(response, RespDrama.class);
        // Any null level in the parsed response gives an empty list.
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                CardItemData data = new CardItemData(43, respDrama.getData().getList().get(i));
                // The host gives this page tag 2, so every card gets extra 2.
                data.setExtra(getTagValue());
                list.add(data);
            }
            return list;
        }
        return list;
    }

    private int getTagValue() {
        // Returns 0 when there is no tag. A non-Integer obj fails the cast.
        pagerTag = getPagerTag();
        if (pagerTag == null) {
            return 0;
        }
        tagValue = (int) pagerTag.obj;
        return tagValue;
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new GridLayoutManager(getContext(), 1);
        return layoutManager;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        // A fresh map replaces a null result so the put below cannot fail.
        if (params == null) {
            params = new HashMap<>();
        }
        this.recommendConfig = (ConfigFindRecommend)GlobalConfig
                .getInstance()
                .getObject("config.find.recommend", ConfigFindRecommend.class,null);
        // TextUtils.isEmpty is true for both null and "", so a missing config, null vodIds or
        // empty vodIds all leave the parameter out.
        if (this.recommendConfig != null && !TextUtils.isEmpty(this.recommendConfig.getVodIds())) {
            params.put("vodIds", this.recommendConfig.getVodIds());
        }

        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_pager_list;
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
        // Only actions 0 and 1 install the retry listener. Other actions are not handled here.
        if (action == 0 || action == 1) {
            contentHolder.statefulLayout.setLoadingListener(view -> {
                refreshList(view);
            });
        }
    }

    private void refreshList(View view) {
        // The retry calls buildParams again, so it re-reads the recommend config before fetching
        // page 1.
        contentHolder.statefulLayout.showProgress();
        loader.loadPage(1, true);
    }
}
