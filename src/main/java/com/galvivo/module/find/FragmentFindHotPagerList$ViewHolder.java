package com.galvivo.module.find;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.TextDrawableView;

/**
 * Holds the views of the ranking page, looked up once from the root view.
 */
class FragmentFindHotPagerList$ViewHolder {
    TextDrawableView tabDay;
    TextDrawableView tabWeek;
    TextDrawableView tabMonth;
    TextDrawableView tabAll;

    LinearLayout tabContainer;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    StatefulLayout statefulLayout;

    /**
     * Each cast needs the matching view type under that id in the layout. An id the layout lacks
     * leaves its field null.
     */
    FragmentFindHotPagerList$ViewHolder(View rootView) {
        tabDay = (TextDrawableView) rootView.findViewById(R.id.tab_day);
        tabWeek = (TextDrawableView) rootView.findViewById(R.id.tab_week);
        tabMonth = (TextDrawableView) rootView.findViewById(R.id.tab_month);
        tabAll = (TextDrawableView) rootView.findViewById(R.id.tab_all);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_container);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        statefulLayout = (StatefulLayout) rootView.findViewById(R.id.stateful_layout);
    }
}
