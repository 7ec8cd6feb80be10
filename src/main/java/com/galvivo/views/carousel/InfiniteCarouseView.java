/*
 * A horizontal carousel of cards built on a SpeedViewPager. setItems wraps each item in a
 * CardItemData carrying its index and hands the list to InfiniteViewPagerAdapter, whose page count
 * is items times loopFactor; paging then starts in the middle repetition. A Timer posts advance
 * messages to WorkHandler, which moves currentPosition and the pager on the handler's thread; the
 * timer restarts on attach and stops on detach. Page events reach this view either directly or
 * through InfinitePagerListener, which scales neighbouring pages first; setPageListener picks the
 * path. Selections and card clicks are passed on to the InfiniteCarouseAdapter.
 */
package com.galvivo.views.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.IBaseEventInterface;
import com.galvivo.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InfiniteCarouseView extends BaseLayout implements ViewPager.OnPageChangeListener, IBaseEventInterface, InfiniteViewPagerAdapter.OnViewPagerListener {

    static class ViewHolder {
        public SpeedViewPager viewPager;

        ViewHolder(View rootView) {
            viewPager = rootView.findViewById(R.id.view_pager);
        }
    }
    /**
     * Created in initViews; all pager access goes through it.
     */
    public ViewHolder viewHolder;
    InfiniteViewPagerAdapter pagerAdapter;
    private InfinitePagerListener pagerListener;
    /**
     * Number of times the item list is repeated in the pager: 1 for plain paging, 10000 once
     * setLooping(true) is called.
     */
    public int loopFactor = 1;
    /**
     * Auto-play period in milliseconds; -1 until setItems runs, so the attach-time startTimer call
     * starts nothing.
     */
    private int intervalMillis = -1;
    private int pageMargin = 0;
    private int padding = 0;
    private float scale = 1f;
    private Timer timer;
    /**
     * Built in initViews with the no-argument Handler constructor, so it runs on the Looper of the
     * thread that calls initViews. It holds the view only weakly, so queued messages do not keep a
     * detached view reachable.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<InfiniteCarouseView> carouselRef;

        public WorkHandler(InfiniteCarouseView carouse) {
            carouselRef = new WeakReference<>(carouse);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view may already be collected when a queued message arrives; the message is then
            // dropped.
            if (carouselRef == null || carouselRef.get() == null) return;
            carouselRef.get().handleScrollMessage(msg);
        }
    }

    WorkHandler workHandler;
    int currentPosition;

    private List<Object> items;

    public InfiniteCarouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfiniteCarouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteCarouseView(Context context) {
        super(context);
    }

    @Override
    protected void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfiniteCarouseView);
        // getDimension returns pixels, and the cast truncates any fraction.
        pageMargin = (int)typedArray.getDimension(R.styleable.InfiniteCarouseView_pageMargin, 0);
        padding = (int)typedArray.getDimension(R.styleable.InfiniteCarouseView_horizontalPadding, 0);
        scale = typedArray.getFloat(R.styleable.InfiniteCarouseView_scale, 1f);
        typedArray.recycle();
    }

    @Override
    protected void initViews(View root) {
        // Looping always starts off; setLooping(true) must follow to get the repeated list.
        loopFactor = 1;
        viewHolder = new ViewHolder(root);
        pagerAdapter = new InfiniteViewPagerAdapter(this, this);
        pagerListener = new InfinitePagerListener(pagerAdapter, this);
        pagerListener.setScale(scale);
        pagerAdapter.setScale(scale);
        pagerAdapter.setRepeatCount(loopFactor);
        // Keeps three pages alive on each side, the same window that the adapter's view cache
        // keeps around the current position.
        viewHolder.viewPager.setOffscreenPageLimit(3);
        viewHolder.viewPager.setAdapter(pagerAdapter);
        viewHolder.viewPager.setPadding(padding, 0, padding, 0);
        viewHolder.viewPager.setPageMargin(pageMargin);
        // The view itself listens by default, so page scaling is off until setPageListener(true).
        setPageListener(false);
        workHandler = new InfiniteCarouseView.WorkHandler(this);
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        viewHolder.viewPager.setPageMargin(pageMargin);
    }

    public void setHorizontalPadding(int padding) {
        this.padding = padding;
        viewHolder.viewPager.setPadding(padding, 0, padding, 0);
    }

    public void setScale(float scale) {
        this.scale = scale;
        pagerListener.setScale(scale);
        pagerAdapter.setScale(scale);
    }

    private InfiniteCarouseAdapter adapter;
    /**
     * Must be set before pages are created, because getCardItemView dereferences it without a null
     * check.
     */
    public void setAdapter(InfiniteCarouseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCardEvent(int position, Object data, AbsCardItemView view) {
        if (adapter != null) adapter.onItemClick(position, data);
    }

    public void setItems(List<Object> data, int autoPlayInterval) {
        items = data;
        this.intervalMillis = autoPlayInterval;
        List<CardItemData> itemData = new ArrayList<>();
        // Each wrapper records its index so a card can report where it sits in the original list.
        for (int i = 0; i < data.size(); i++) {
            CardItemData itemData1 = new CardItemData(0, data.get(i));
            itemData1.position = i;
            itemData.add(itemData1);
        }
        pagerAdapter.setItems(itemData);
        // Starts in the middle repetition so the user can swipe both ways. With 3 items and
        // loopFactor 10000 this gives 3 * 5000 = 15000, which maps to item 0. With loopFactor 1,
        // integer division gives 0.
        currentPosition = itemData.size() * (loopFactor / 2);
        pagerAdapter.notifyDataSetChanged();
        viewHolder.viewPager.setCurrentItem(currentPosition, false);
        // Replaces any timer already running, so calling setItems again does not stack timers.
        startTimer(autoPlayInterval);
    }

    public void scrollNext(boolean smoothScroll) {
        currentPosition += 1;
        // Wraps to the first page after the last one.
        if (currentPosition >= pagerAdapter.getCount()) currentPosition = 0;
        viewHolder.viewPager.setCurrentItem(currentPosition, smoothScroll);
    }

    public void setPageListener(boolean isInfinity) {
        // The pager holds a single listener, so this replaces the previous one instead of adding
        // another.
        viewHolder.viewPager.setOnPageChangeListener(isInfinity ? pagerListener : this);
    }

    public void setLooping(boolean isInfinity) {
        // The new count reaches the pager only at the next notifyDataSetChanged, which setItems
        // performs. Calling this before setItems also centres the start position.
        loopFactor = isInfinity ? 10000 : 1;
        pagerAdapter.setRepeatCount(loopFactor);
    }

    // -1: smooth scroll to the current position, -2: jump to it without animation, 1: advance one page
    private void handleScrollMessage(Message message) {
        if (message.what == -1) viewHolder.viewPager.setCurrentItem(currentPosition, true);
        if (message.what == -2) viewHolder.viewPager.setCurrentItem(currentPosition, false);
        if (message.what == 1) {
            currentPosition += 1;
            if (currentPosition >= pagerAdapter.getCount()) {
                currentPosition = 0;
                viewHolder.viewPager.setCurrentItem(currentPosition, false);
            } else {
                viewHolder.viewPager.setCurrentItem(currentPosition, true);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Maps a pager position back to an item index. With 3 items, position 15004 gives 15004 %
        // 3 = 2.
        int m = position % pagerAdapter.items.size();
        if (adapter != null) adapter.onPageSelected(pagerAdapter.getCachedView(position), pagerAdapter.items.get(m));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter != null) adapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.infinite_carouse_view;
    }

    /**
     * Cancels any running timer, then does nothing more for intervals <= 0. The task runs on the
     * timer thread, so it only posts a message; the handler thread advances currentPosition. At
     * the end it jumps to 0 without animation rather than smooth-scrolling back across every page.
     * removeMessages keeps at most one pending advance message.
     */
    protected void startTimer(int intervalMillis) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (intervalMillis <= 0) return;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                workHandler.removeMessages(1);
                workHandler.sendEmptyMessage(1);
            }
        }, intervalMillis, intervalMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-play with the last interval after the view comes back on screen.
        startTimer(intervalMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer thread is stopped so it stops posting to the handler while the view is off
        // screen. Messages already queued still run.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public SpeedViewPager getViewPager() {
        return viewHolder.viewPager;
    }

    public ICardItemView getCardItemView(CardItemData data) {
        return adapter.getCardItemView(data);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        viewHolder.viewPager.setScrollEnabled(scrollEnabled);
    }
}
