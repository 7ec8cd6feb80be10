/*
 * A page of random dramas, fetched through a path that carries randomEnable=true. The shuffle
 * button shows progress, spins its icon and reloads page 1. The spin is slowed again when the page
 * is hidden or a load fails. The first page is fetched once, the first time the page becomes
 * visible. Responses become single-column type-43 cards, each carrying the page's tag int.
 */
package com.galvivo.module.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentFindRandomPagerList extends PagerListFragment implements View.OnClickListener{

    /**
     * Set in loadData. onClick, onPageHidden and onLoadError use it, so they rely on loadData
     * having run.
     */
    private ImageView shuffleButton;

    private int tagValue;
    private GridLayoutManager layoutManager;

    /**
     * Makes the visibility-triggered first load happen at most once.
     */
    private boolean dataRequested = false;

    @Override
    public void loadData() {
        // Found from the page root, not from contentHolder.
        shuffleButton = (ImageView) getRootView().findViewById(R.id.iv_shuffle);
        shuffleButton.setOnClickListener(this);
        contentHolder.statefulLayout.setAnimateStateChange(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the first page only once, when the page first becomes visible
        if (isVisibleToUser && loader != null && !dataRequested) {
            loader.loadPage(1, true);
            dataRequested = true;
        }
    }

    @Override
    public List<CardItemData> parseResponse(String response) {
        List<CardItemData> list = new ArrayList<>();
        RespDrama respDrama = GsonHelper.getInstance().fromJson(response, RespDrama.class);
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                CardItemData data = new CardItemData(43, respDrama.getData().getList().get(i));
                // The host gives this page tag 3, so every card gets extra 3.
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
    public void onClick(View v) {
        if (v.getId() == R.id.iv_shuffle) {
            // Progress and the spin start before the request. onLoadError and onPageHidden are the
            // places that slow the spin here.
            this.contentHolder.statefulLayout.showProgress();
            AnimUtils.spin(this.shuffleButton, 300L, true);
            loader.loadPage(1, true);
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        // super runs first, then the shuffle icon's spin is slowed.
        AnimUtils.decelerateSpin(this.shuffleButton);
    }

    @Override
    public void onLoadError(int action, Throwable throwable) {
        // Unlike the other Find pages, this keeps the base error handling and adds no retry
        // listener of its own.
        super.onLoadError(action,throwable);
        AnimUtils.decelerateSpin(this.shuffleButton);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.find_random_content, null);
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // One span gives a single vertical list.
        layoutManager = new GridLayoutManager(getContext(), 1);
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_random;
    }

    @Override
    public String getApiPath() {
        // The query string is part of the path itself, so randomEnable=true goes with every
        // request from this page.
        return "api/v3/drama/list?randomEnable=true";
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
    public boolean isCacheEnabled() {
        return false;
    }

}
