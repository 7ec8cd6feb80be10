package com.galvivo.utils.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class MultiRecyclerAdapter$4 extends RecyclerView.OnScrollListener {

                RecyclerView.LayoutManager layoutManager;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //当停止滑动并且最后一个条目可见时执行加载回调
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Loads only when the last adapter position, the footer if present, was
                        // visible when scrolling stopped.
                        if (adapter.lastVisiblePosition + 1 != adapter.getItemCount()) {
                            return;
                        }
                        if (adapter.loadListener == null) {
                            return;
                        }
                        // Only READY starts a load; switching to LOADING blocks repeat calls until
                        // the caller sets another state.
                        if (adapter.loadState == MultiRecyclerAdapter$ELoadState.READY) {
                            adapter.loadListener.onLoadMore();
                            // setLoadState needs the footer view, so this path needs a footer.
                            adapter.setLoadState(MultiRecyclerAdapter$ELoadState.LOADING);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // GridLayoutManager extends LinearLayoutManager and is covered; with other
                    // managers the position never updates.
                    if (layoutManager instanceof LinearLayoutManager) {
                        adapter.lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                }

                MultiRecyclerAdapter adapter;
            }
