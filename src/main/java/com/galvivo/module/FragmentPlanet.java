/*
 * Shows dramas as a stack of swipeable cards and tints the page background from the cover of the
 * card on top. initViews binds the views, wires the adapter, touch callback and CardLayoutManager
 * around the shared data list, then fetches the first batch. Each fetch turns drama entries into
 * cards, appends them to data and hands the list to the adapter. Every swipe, whether by hand, by
 * the retry button or by a tab event, goes through onSwiped. onSwiped may fetch more dramas when
 * the list reaches a set size, preloads the remaining covers and re-tints the background.
 */
package com.galvivo.module;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.event.TabEvent;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.views.ImageColorDrawableView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.core.CardItemTouchHelperCallback;
import com.galvivo.views.core.CardLayoutManager;
import com.galvivo.views.core.OnSwipeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPlanet extends BaseFragment implements View.OnClickListener, ITabFragment, OnSwipeListener {
    ViewHolder viewHolder;
    /**
     * Card adapter; its factory is set in setupCards before it is attached to the RecyclerView.
     */
    RecyclerAdapter adapter = new RecyclerAdapter();
    /**
     * Next page number for loadPage; onSuccess raises it only when a page comes back non-empty,
     * and the failure retry reuses it.
     */
    int page = 1;
    //Overlap Card
    private CardItemTouchHelperCallback touchCallback;
    private CardLayoutManager layoutManager;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Card list handed to the touch callback in setupCards and filled by both loaders;
     * bindFirstCard reads its first entry as the top card.
     */
    List<CardItemData> data = new ArrayList<>();
    private boolean swiping = false;

    @Override
    public boolean isSwipeEnabled() {
        // Card swipes stay inside this fragment; initViews also turns off the host activity's
        // swipe to match.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bN;
    }

    @Override
    public void initViews() {
        viewHolder = new ViewHolder(getRootView());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.topBar.getLayoutParams();
        // Pushes the top bar below the status bar by setting its top margin to the status bar
        // height.
        lp.topMargin = SystemProperty.getStatusBarHeight(GlobalApp.getContext());
        if (getActivity() instanceof SwipeFragmentActivity) {
            ((SwipeFragmentActivity) getActivity()).setSwipeEnabled(false);
        }
        viewHolder.topBar.setLayoutParams(lp);
        viewHolder.shareButton.setOnClickListener(this);
        viewHolder.retryButton.setOnClickListener(this);
        // The adapter and layout manager must be attached before the first fetch, because its
        // callback calls adapter.setItems.
        setupCards();
        loadFirstPage(true);
    }

    private void setupCards() {
        adapter.setItemFactory(CardFactoryImpl.getInstance());
        // The callback gets the same list instance as the data field, not a copy.
        touchCallback = new CardItemTouchHelperCallback(adapter, data);
        touchCallback.setOnSwipeListener(this);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        // The layout manager gets the ItemTouchHelper as well as the RecyclerView; the helper is
        // attached to the view only after the layout manager is set.
        layoutManager = new CardLayoutManager(viewHolder.recyclerView, itemTouchHelper);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        itemTouchHelper.attachToRecyclerView(viewHolder.recyclerView);

        viewHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches one page of 30 dramas; resetUI shows the loading state first, while background
     * fetches keep the current cards on screen.
     */
    public void loadPage(boolean resetUI, final int startPage) {
        if (resetUI) {
            viewHolder.statefulLayout.showLoading();
        }
        Map params = new HashMap();
        params.put("page", startPage);
        params.put("pagesize", 30);
        DLog.debug("startPage=" + startPage);
        BirdApiService.getDataApi().fetchDramaPage(params)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(
                        new OnHttpListener<RespDrama>() {
                            @Override
                            public void onSuccess(RespDrama result) {
                                viewHolder.statefulLayout.showContent();
                                if (data == null) {
                                    data = new ArrayList<>();
                                }
                                // Clears by the page field, not startPage, so the list is replaced
                                // only while no non-empty page has yet arrived; for example, with
                                // page at 1 and 30 results, data is cleared, page becomes 2 and 30
                                // cards are added.
                                if (page == 1) {
                                    data.clear();
                                }
                                if (result.getData().getList().size() > 0) {
                                    page++;
                                }
                                for (int i = 0; i < result.getData().getList().size(); i++) {
                                    CardItemData cardItemData = new CardItemData(700, result.getData().getList().get(i));
                                    // Positions count from 0 inside each response, so they restart
                                    // with every batch rather than running across the whole list.
                                    cardItemData.position = i;
                                    data.add(cardItemData);
                                }
                                // An empty response leaves the adapter's items untouched, and page
                                // is not raised.
                                if (!result.getData().getList().isEmpty()) {
                                    adapter.setItems(data);
                                }
                            }

                            @Override
                            public boolean onFailure(Throwable ex) {
                                super.onFailure(ex);
                                // Lets the stateful layout's retry action refetch the page held in
                                // the page field at the time of the retry.
                                viewHolder.statefulLayout.setLoadingListener(this::retryLoad);
                                return false;
                            }

                            private void retryLoad(View view) {
                                loadPage(true, page);
                            }
                        }
                );
    }

    /**
     * Fetches 30 dramas without a page number and appends them to data without clearing it, then
     * tints the background from the top card.
     */
    public void loadFirstPage(boolean resetUI) {
        if (resetUI) {
            viewHolder.statefulLayout.showLoading();
        }
        BirdApiService.getDataApi().fetchDramas(30).compose(RxTransformer.ioMainFlowable).subscribe(
                new OnHttpListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama result) {
                        viewHolder.statefulLayout.showContent();
                        for (int i = 0; i < result.getData().getList().size(); i++) {
                            CardItemData cardItemData = new CardItemData(700, result.getData().getList().get(i));
                            cardItemData.position = i;
                            data.add(cardItemData);
                        }
                        if (!result.getData().getList().isEmpty()) {
                            adapter.setItems(data);
                        }
                        // Runs even for an empty response, so the background still follows the
                        // first card already in data.
                        bindFirstCard();
                    }

                    @Override
                    public boolean onFailure(Throwable ex) {
                        super.onFailure(ex);
                        viewHolder.statefulLayout.setLoadingListener(this::retryLoad);
                        return false;
                    }

                    private void retryLoad(View view) {
                        loadFirstPage(true);
                    }
                }
        );
    }

    @Override
    public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
        // The fade depends only on how far the card has moved, not on direction: ratio 0.5 gives
        // alpha 0.9 and ratio ±1 gives 0.8.
        float alpha = 1f - Math.abs(ratio) * 0.2f;
        viewHolder.itemView.setAlpha(alpha);
        swiping = true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, Object model, int direction) {
        // Restores full opacity, since onSwiping may have faded this view.
        viewHolder.itemView.setAlpha(1f);
        swiping = false;
        CardItemData cardItemData = (CardItemData) model;
        // Fetches more only when data holds exactly 7 entries at this point; resetUI false keeps
        // the remaining cards visible while the fetch runs.
        if (data.size() == 7) {
            loadFirstPage(false);
        }
        DLog.debug("onSwiped mData.size()=" + data.size());
        if (data.isEmpty()) {
            // this.viewHolder is the fragment's view holder; the parameter of the same name is the
            // swiped RecyclerView item.
            this.viewHolder.statefulLayout.showEmpty();
        }
        // preload the covers of the remaining cards
        for (int i = viewHolder.getPosition(); i < data.size(); i++) {
            // Starts at the swiped item's adapter position; items without a cover image are
            // skipped.
            DramaBean d = ((DramaBean) data.get(i).getData());
            if (d.getCoverImage() == null) {
                continue;
            }
            ImageLoader.getInstance().preload(getContext(), d.getCoverImage().getUrl());
        }

        bindFirstCard();
    }

    @Override
    public void refreshAdapter() {
        // Rebinds every card rather than a single range.
        viewHolder.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns early, leaving the background unchanged, when there are no cards or the top drama
     * has no cover image.
     */
    final void bindFirstCard() {
        if (data == null || data.isEmpty()) {
            return;
        }
        DramaBean d = (DramaBean) data.get(0).getData();
        if (d.getCoverImage() == null) {
            return;
        }
        viewHolder.background.loadGradient(d.getCoverImage().getUrl());
    }

    @Override
    public void onTabEvent(TabEvent ev) {
        // States 3 and 4 swipe the top card right and states 2 and 5 swipe it left; any other
        // state is ignored.
        if (ev.state == 3) {
            touchCallback.swipeRight(viewHolder.recyclerView);
        }
        if (ev.state == 2) {
            touchCallback.swipeLeft(viewHolder.recyclerView);
        }
        if (ev.state == 5) {
            touchCallback.swipeLeft(viewHolder.recyclerView);
        }
        if (ev.state == 4) {
            touchCallback.swipeRight(viewHolder.recyclerView);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.aY) {
            DramaBean drama = null;
            // Shares the drama on the top card when there is one; this cast needs the top card to
            // be a PlanetMovie2CardImpl. With no top card it falls back to the plain share screen.
            if (layoutManager.topCard != null) {
                drama = ((PlanetMovie2CardImpl) layoutManager.topCard).drama;
            }
            if (drama != null) {
                ActivityShare.startShareMovie(getContext(), drama.getName(), drama.getId());
            } else {
                ActivityShare.startShare(getContext());
            }
        }
        if (view.getId() == R.id.n) {
            // The retry button swipes the top card left, which takes the same onSwiped path as a
            // manual swipe.
            touchCallback.swipeLeft(viewHolder.recyclerView);
        }
    }

    @Override
    public void onUserEvent(UserEvent ev) {

    }

    /**
     * Looks up every view this fragment uses once, from the root view, when initViews runs.
     */
    class ViewHolder {
        RecyclerView recyclerView;
        StatefulLayout statefulLayout;
        RelativeLayout topBar;
        Button retryButton;
        ImageView shareButton;
        ImageColorDrawableView background;

        ViewHolder(View rootView) {
            this.shareButton = rootView.findViewById(R.id.aY);
            this.topBar = rootView.findViewById(R.id.cM);
            this.recyclerView = rootView.findViewById(R.id.dn);
            this.statefulLayout = rootView.findViewById(R.id.cB);
            this.retryButton = rootView.findViewById(R.id.n);
            this.background = rootView.findViewById(R.id.y);
        }
    }
}
