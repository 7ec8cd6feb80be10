package com.galvivo.utils.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.R;

import java.util.List;

/**
 * Row list with an optional header first and footer last; the footer also shows the load-more
 * state.
 */
public abstract class MultiRecyclerAdapter extends RecyclerView.Adapter {

    List<ItemMeta> items;
    OnItemClickListener itemClickListener;
    OnLongItemClickListener itemLongClickListener;
    MultiRecyclerAdapter$OnLoadListener loadListener;
    MultiRecyclerAdapter$ELoadState loadState;
    private View headerView, footerView;
    /**
     * Set by the scroll listener, compared against getItemCount to detect the list end.
     */
    int lastVisiblePosition;

    public MultiRecyclerAdapter() {
    }

    // 头部和尾部在网格布局中占满整行
    static boolean isFullSpanPosition(MultiRecyclerAdapter adapter, int position) {
        return adapter.isHeaderOrFooter(position);
    }

    @Override
    public int getItemCount() {
        // Item rows plus one per header or footer; e.g. 10 items with both gives 12.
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
        boolean isFooter = position == getItemCount() - 1 && footerView != null;
        return isHeader || isFooter;
    }

    /**
     * Needs footerView set, holding tv_load_state and pb_loading.
     */
    public void setLoadState(MultiRecyclerAdapter$ELoadState state) {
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

            case GONE:
                title.setText("上拉加载");
                // GONE hides the footer but leaves it in getItemCount.
                footerView.setVisibility(View.GONE);
                break;
        }
    }

}
