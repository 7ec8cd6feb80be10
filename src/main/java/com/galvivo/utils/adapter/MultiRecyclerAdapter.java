/*
 * Base RecyclerView adapter for a list of ItemMeta, with an optional header and footer counted
 * around the items. The footer doubles as a load-more indicator driven by ELoadState.
 * LoadMoreScrollListener records the last visible position while scrolling; when scrolling stops
 * with the final row showing and the state is READY, it calls onLoadMore and switches the footer
 * to LOADING. FullSpanSizeLookup stretches the header and footer across a grid row, and the click
 * helpers pass the tapped ItemMeta from items to the registered listeners.
 */
package com.galvivo.utils.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.R;

import java.util.List;

public abstract class MultiRecyclerAdapter extends RecyclerView.Adapter {

    List<ItemMeta> items;
    OnItemClickListener itemClickListener;
    OnLongItemClickListener itemLongClickListener;
    OnLoadListener loadListener;
    ELoadState loadState;
    private View headerView, footerView;
    int lastVisiblePosition;

    public MultiRecyclerAdapter() {
    }

    // 头部和尾部在网格布局中占满整行
    static boolean isFullSpanPosition(MultiRecyclerAdapter adapter, int position) {
        return adapter.isHeaderOrFooter(position);
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with both a header and a footer give 12 rows, with the header at 0 and
        // the footer at 11.
        int count = items.size();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    private boolean isHeaderOrFooter(int position) {

        boolean isHeader = position == 0 && headerView != null;
        // The footer always takes the final adapter position, so this check depends on the current
        // item count.
        boolean isFooter = position == getItemCount() - 1 && footerView != null;
        return isHeader || isFooter;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Needs a footer from setFooterView, holding tv_load_state and pb_loading.
     */
    public void setLoadState(ELoadState state) {
        // The state is stored before the footer is updated, and LoadMoreScrollListener only asks
        // for more data while the state is READY.
        this.loadState = state;
        TextView title = (TextView) footerView.findViewById(R.id.tv_load_state);
        View progressBar = footerView.findViewById(R.id.pb_loading);
        switch (state) {
            case LOADING:
                title.setText("正在加载…");
                progressBar.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                break;

            case EMPTY:
                title.setText("已经没有数据啦");
                progressBar.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                break;
            case READY:
                title.setText("上拉加载");
                progressBar.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                break;

            // GONE hides the whole footer, so the progress bar's own visibility is left as it was.
            case GONE:
                title.setText("上拉加载");
                footerView.setVisibility(View.GONE);
                break;
        }
    }

    static class ItemClickListener implements View.OnClickListener {
        int position;

        @Override
        public void onClick(View view) {
            if (adapter.itemClickListener != null) {
                // position is used directly as an index into items, so it must be the data index,
                // not an adapter position shifted by a header.
                adapter.itemClickListener.onItemClick(view, position, adapter.items.get(position));
            }
        }

        MultiRecyclerAdapter adapter;
    }

    static class ItemLongClickListener implements View.OnLongClickListener {
        int position;

        @Override
        public boolean onLongClick(View view) {
            if (adapter.itemLongClickListener != null) {
                adapter.itemLongClickListener.onLongItemClick(view, position, adapter.items.get(position));
            }
            // Returning false leaves the long press unconsumed, so the view does not treat it as
            // handled.
            return false;
        }

        MultiRecyclerAdapter adapter;
    }

    static class FullSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        GridLayoutManager layoutManager;

        @Override
        public int getSpanSize(int position) {
            // With a span count of 3, the header and footer take all 3 spans and every other row
            // takes 1.
            return MultiRecyclerAdapter.isFullSpanPosition(adapter, position) ? layoutManager.getSpanCount() : 1;
        }

        MultiRecyclerAdapter adapter;
    }

    static class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        RecyclerView.LayoutManager layoutManager;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //当停止滑动并且最后一个条目可见时执行加载回调
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The list counts as scrolled to the end only when the last visible position is
                // the final row, e.g. 11 of 12 rows, which is the footer when one is set.
                if (adapter.lastVisiblePosition + 1 != adapter.getItemCount()) {
                    return;
                }
                if (adapter.loadListener == null) {
                    return;
                }
                // Requiring READY and then switching to LOADING stops repeated idle events from
                // calling onLoadMore again until the state is set back to READY. onLoadMore runs
                // first, so any state it sets synchronously is replaced by LOADING.
                if (adapter.loadState == ELoadState.READY) {
                    adapter.loadListener.onLoadMore();
                    adapter.setLoadState(ELoadState.LOADING);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, update
            // lastVisiblePosition; other layout managers leave it unchanged.
            if (layoutManager instanceof LinearLayoutManager) {
                adapter.lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }

        MultiRecyclerAdapter adapter;
    }

    public static enum ELoadState {
        READY, LOADING, EMPTY, GONE
    }

    public static interface OnLoadListener {
        void onLoadMore();
    }
}
