/*
 * Looping banner of live rooms. initViews sets up an InfiniteCarouseView whose adapter creates a
 * LiveCarouseImageCardImpl page for each item, then calls refresh. refresh loads
 * ConfigRoomCarousel, passes each cover to ImageLoader and hands the items to the carousel. The
 * card hides itself when the config has no items and shows again after a refresh that finds some.
 * bindData is empty, so refresh is the only way to change what the banner shows.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigRoomCarousel;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;

public class LiveViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface {

    /**
     * Config from the last refresh, replaced on every call.
     */
    private ConfigRoomCarousel carousel;

    private ViewHolder viewHolder;

    public LiveViewPagerCardImpl(Context context) {
        super(context);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.carouselView.setPageListener(false);
        viewHolder.carouselView.setLooping(true);
        viewHolder.carouselView.setAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData data) {
                // Each page is a new LiveCarouseImageCardImpl. The data argument is not used here.
                return new LiveCarouseImageCardImpl(getContext());
            }
        });
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_live_view_pager;
    }

    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void refresh() {
        carousel = ConfigRoomCarousel.loadConfig();
        // A missing config, a missing list or an empty list hides the banner and leaves the
        // carousel's earlier items as they were.
        if (carousel==null||carousel.getList()==null||carousel.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        ArrayList<Object> list = new ArrayList<>();
        // Items are copied into an ArrayList<Object> for setItems.
        for (int i = 0; i < carousel.getList().size(); i++) {
            list.add(carousel.getList().get(i));
            // Each cover URL is also passed to ImageLoader.display with only a context, before the
            // list reaches the carousel.
            ImageLoader.getInstance().display(getContext(),((ConfigRoomCarousel.ListBean) carousel.getList().get(i)).getCover());
        }
        viewHolder.carouselView.setItems(list,10000);
        setVisibility(VISIBLE);
    }

    /**
     * Keeps the carousel view found once in initViews.
     */
    static class ViewHolder {

        InfiniteCarouseView carouselView;

        ViewHolder(View itemView) {
            carouselView = (InfiniteCarouseView)itemView.findViewById(R.id.carousel_view);
        }
    }
}
