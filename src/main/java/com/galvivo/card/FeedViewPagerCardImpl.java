/*
 * Carousel card that takes its content from configuration instead of bindData: refresh loads
 * ConfigIndexCarousel, hides the whole card when there is nothing to show, and otherwise gives the
 * entries to the looping carousel, whose adapter builds one FeedCarouseImageCardImpl per entry.
 * initViews sets the adapter first and then calls refresh.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigIndexCarousel;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;

/**
 * 首页 - 轮播图: a looping carousel of the covers in ConfigIndexCarousel, each a
 * FeedCarouseImageCardImpl that opens its drama.
 */
public class FeedViewPagerCardImpl extends AbsCardItemView implements IRefreshInterface {

    private InfiniteCarouseView carouselView;

    public FeedViewPagerCardImpl(Context context) {
        super(context);
    }

    public FeedViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View itemView) {
        carouselView = itemView.findViewById(R.id.carousel_view);
        carouselView.setPageListener(false);
        carouselView.setLooping(true);
        carouselView.setAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData data) {
                return new FeedCarouseImageCardImpl(getContext());
            }
        });
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_view_pager;
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    public void refresh() {
        ConfigIndexCarousel carousel = ConfigIndexCarousel.loadConfig();
        if (carousel == null || carousel.getList() == null || carousel.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set back to VISIBLE because an earlier refresh may have hidden the card.
        setVisibility(VISIBLE);
        // The entries are copied into an Object list, the element type the carousel's setItems
        // takes.
        ArrayList<Object> list = new ArrayList<>();
        for (ConfigIndexCarousel.ListBean item : carousel.getList()) {
            list.add(item);
            // Each cover URL is also passed to ImageLoader with only the context and no target
            // view, while the list is built.
            ImageLoader.getInstance().display(getContext(), item.getCover());
        }
        carouselView.setItems(list, 5000);
    }
}
