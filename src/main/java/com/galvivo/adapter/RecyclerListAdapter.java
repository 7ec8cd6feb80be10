/*
 * Extends the card adapter with an optional header row, an optional footer row and scroll-driven
 * paging. Adapter positions are item indexes shifted by one when a header view is set, and the
 * footer sits at the last position; view types -1 and -2 mark those two rows. Items live in
 * itemList and cards come from itemFactory2, both separate from the base class fields.
 * attachFooterView installs a scroll listener that moves loadState to LOADING and asks the
 * OnLoadListener for more, and callers report the outcome through setLoadState.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.adapter.holder.FooterViewHolder;
import com.galvivo.adapter.holder.HeaderViewHolder;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.base.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerListAdapter extends RecyclerAdapter {

    private Context context;

    private View headerView, footerView;

    /**
     * Hold the most recently created header and footer holders; setLoadState reaches the footer
     * only through footerHolder.
     */
    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;

    /**
     * Reserved view types for the extra rows. Item types must not use -1 or -2, or
     * onCreateViewHolder would build a header or footer holder for them.
     */
    private final int headerType = -1, footerType = -2;

    protected List<CardItemData> itemList = new ArrayList<>();

    private ICardItemFactory itemFactory2;
    private IBaseListInterface listInterface;

    public enum ELoadState {
        READY,
        LOADING,
        EMPTY,
        GONE,
        FAILED
    }

    /**
     * Paging state; only READY and FAILED allow a new load request when the list settles at its
     * end.
     */
    ELoadState loadState = ELoadState.READY;
    int lastVisiblePosition = 0;

    public interface OnLoadListener {
        void onLoadMore();
    }

    OnLoadListener loadListener;

    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            headerHolder = new HeaderViewHolder(headerView);
            return headerHolder;
        }

        if (viewType == footerType) {
            footerHolder = new FooterViewHolder(footerView);
            return footerHolder;
        }

        // Card rows are built by itemFactory2, and each card receives the list interface so its
        // dispatchEvent calls go to listInterface.
        ICardItemView cardItemView1 = itemFactory2.createItemView(parent.getContext(), viewType);
        cardItemView1.setListInterface(listInterface);
        return new RecyclerViewHolder(cardItemView1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            int index = position;
            if (headerView != null) {
                // Adapter position 0 is the header, so with a header set, position 5 maps to
                // itemList index 4.
                index = position - 1;
            }
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            recyclerViewHolder.getCardView().bindData(itemList.get(index));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with both a header and a footer give a count of 12: the header at
        // 0, items at 1 to 10 and the footer at 11.
        int count = itemList.size();
        if (headerView != null) {
            count = count + 1;
        }
        if (footerView != null) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return headerType;
        }
        // Checked after the header, so when itemList is empty and both rows are set, position 0 is
        // the header and position 1 is the footer.
        if (getItemCount() - 1 == position && footerView != null) {
            return footerType;
        }
        int index = position;
        if (headerView != null && position > 0) {
            index = index - 1;
        }
        int type = itemList.get(index).type;
        return type;
    }

    public boolean isHeaderOrFooter(int position) {
        if (position == 0 && headerView != null) {
            return true;
        }
        if (position == getItemCount() - 1 && footerView != null) {
            return true;
        }
        return false;
    }

    @Override
    public void setItemFactory(ICardItemFactory itemFactory) {
        // Stores into itemFactory2, the only factory this class creates cards from.
        this.itemFactory2 = itemFactory;
    }

    @Override
    public void setItems(List<CardItemData> items) {
        // Replaces the list by reference and renumbers every item from 0, so each item's position
        // is its index in itemList, not its adapter position.
        this.itemList = items;

        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setPosition(i);
            }
        }

        notifyDataSetChanged();
    }

    public void addItems(List<CardItemData> items) {
        // New items continue the numbering, e.g. with 10 existing items 3 new ones get positions
        // 10, 11 and 12. The insert notice shifts by one once a header view is set, since
        // adapter positions include the header row.
        int position = itemList.size();

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setPosition(position + i);
            }
        }

        itemList.addAll(items);
        if(headerView!=null) {
            position++;
        }
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * Only records the view. On a GridLayoutManager it also installs a span lookup that widens the
     * header and footer to the full span count.
     */
    public void setHeaderView(RecyclerView.LayoutManager manager, View headerView) {
        this.headerView = headerView;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager= (GridLayoutManager) manager;
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void attachFooterView(RecyclerView.LayoutManager manager,RecyclerView recyclerView, View footerView) {
        this.footerView = footerView;

        if (this.footerView == null) {
            this.footerView = LayoutInflater.from(context).inflate(R.layout.e, null);
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load is requested only when scrolling stops with the last adapter position
                // visible, for example 12 rows with lastVisiblePosition 11. Switching to LOADING
                // first blocks repeat requests until setLoadState sets READY or FAILED again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == getItemCount()) {
                    if (loadState == ELoadState.READY || loadState == ELoadState.FAILED) {
                        setLoadState(ELoadState.LOADING);
                        if (loadListener != null) {
                            loadListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so both report the last visible
                // position; other managers leave the value unchanged.
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager= (GridLayoutManager) manager;
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public List<CardItemData> getItems(){
        return this.itemList;
    }

    public void setListInterface(IBaseListInterface listInterface) {
        this.listInterface = listInterface;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Until a footer holder exists, the state is only stored and reaches no view.
     */
    public void setLoadState(ELoadState state) {
        this.loadState = state;
        if(footerHolder!=null){
            footerHolder.bindState(this.loadState);
        }
    }

}
