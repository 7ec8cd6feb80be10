package com.galvivo.utils.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

class MultiRecyclerAdapter$3 extends GridLayoutManager.SpanSizeLookup {

                GridLayoutManager layoutManager;

                @Override
                public int getSpanSize(int position) {
                    // Header and footer take the whole row in a grid; every other row takes one
                    // span.
                    return MultiRecyclerAdapter.isFullSpanPosition(adapter, position) ? layoutManager.getSpanCount() : 1;
                }

                MultiRecyclerAdapter adapter;
            }
