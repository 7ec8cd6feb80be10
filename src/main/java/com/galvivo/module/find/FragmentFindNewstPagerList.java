/*
 * A grid of the newest dramas, with 2 or 3 columns depending on GCDefaultConst.isNewStyle(). The
 * first page is fetched once, the first time the page becomes visible. Responses become type-800
 * cards, each carrying the page's tag int. For load actions 0 and 1, an error installs a retry
 * that reloads page 1. The stateful layout comes from the base class's contentHolder.
 */
package com.galvivo.module.find;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentFindNewstPagerList extends PagerListFragment {

    private int tagValue;
    private GridLayoutManager layoutManager;
    /**
     * Makes the visibility-triggered first load happen at most once.
     */
    private boolean dataRequested = false;

    @Override
    public void loadData() {
        // contentHolder must already exist when loadData runs, because its stateful layout is used
        // right away.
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
        return true;
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.find_newest_content, null);
    }

    @Override
    public List<CardItemData> parseResponse(String response) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama respDrama = GsonHelper.getInstance().fromJson(response, RespDrama.class);
        // Any null level in the parsed response gives an empty list.
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                // Type 800 is the grid card, unlike the type 43 used by the hot, recommend and
                // random pages.
                CardItemData data = new CardItemData(800, respDrama.getData().getList().get(i));
                // The host gives this page tag 0, so the extra is 0.
                data.setExtra(getTagValue());
                list.add(data);
            }
            return list;
        }
        return list;
    }

    private int getTagValue() {
        // Returns 0 when there is no tag. Any other obj that is not an Integer fails the cast.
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
        // For example, 20 items take 10 rows with 2 columns and 7 rows with 3.
        int spanCount = GCDefaultConst.isNewStyle() ? 2: 3;
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        return layoutManager;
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
        // Actions 0 and 1 get a retry that shows progress and reloads page 1. Other actions are
        // not handled here.
        if (action == 0 || action == 1) {
            contentHolder.statefulLayout.setLoadingListener(view -> {
                refreshList(view);
            });
        }
    }

    private void refreshList(View view) {
        contentHolder.statefulLayout.showProgress();
        loader.loadPage(1, true);
    }
}
