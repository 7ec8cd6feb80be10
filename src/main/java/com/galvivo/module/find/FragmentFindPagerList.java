/*
 * A generic Find list whose card type and column count both come from the int in its pager tag.
 * Tag 0 gives type-800 grid cards in 2 or 3 columns; other tags give type-43 cards in one column.
 * Unlike the dedicated pages, it adds no visibility-triggered first load and sets no card extra.
 * For load actions 0 and 1, an error installs a retry that reloads page 1.
 */
package com.galvivo.module.find;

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
import java.util.Map;

public class FragmentFindPagerList extends PagerListFragment {

    private int tagValue;
    private GridLayoutManager layoutManager;

    @Override
    public void loadData() {
        contentHolder.statefulLayout.setAnimateStateChange(true);
    }

    @Override
    public List<CardItemData> parseResponse(String response) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama respDrama = GsonHelper.getInstance().fromJson(response, RespDrama.class);
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            // The type is worked out once per response, not once per item.
            int type = getCardType();
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                CardItemData data = new CardItemData(type, respDrama.getData().getList().get(i));
                list.add(data);
            }
            return list;
        }
        return list;
    }

    /**
     * Returns 0 when there is no tag, which picks the grid layout in both places that use it.
     */
    private int getTagValue() {
        pagerTag = getPagerTag();
        if (pagerTag == null) {
            return 0;
        }
        tagValue = (int) pagerTag.obj;
        return tagValue;
    }

    /**
     * Tag 0 maps to 800, and tags 1 to 3 map to 43. Any other value keeps the default 800; for
     * example, tag 5 gives 800.
     */
    private int getCardType() {
        int tagValue = getTagValue();
        int type = 800;
        switch (tagValue) {
            case 0:
                type = 800;
                break;
            case 1:
                type = 43;
                break;
            case 2:
            case 3:
                type = 43;
                break;
        }
        return type;
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Tag 0 gives 2 or 3 columns depending on isNewStyle. Every other tag gives 1 column. For
        // example, tag 2 gets a single column to match its type-43 cards.
        int spanCount = getTagValue() == 0 ? GCDefaultConst.isNewStyle() ? 2: 3 : 1;
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_pager_list;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        // The base parameters are returned unchanged.
        return params;
    }

    @Override
    public String getApiPath() {
        return "api/v3/drama/list";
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
    public void onLoadError(int action, Throwable throwable) {
        // Actions 0 and 1 get a retry that shows progress and reloads page 1.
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
