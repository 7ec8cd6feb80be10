package com.galvivo.module;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarView;

/**
 * Views looked up once from the filter page content view. The cast throws if R.id.cB is not a
 * StatefulLayout.
 */
class FragmentMoviesFilter$BaseViewHolder {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    LinearLayout menuContainer;
    FilterMenuBarView filterMenuBar;
    StatefulLayout statefulLayout;

    FragmentMoviesFilter$BaseViewHolder(View parent) {
        recyclerView = parent.findViewById(R.id.dn);
        refreshLayout = parent.findViewById(R.id.cm);
        filterMenuBar = parent.findViewById(R.id.aa);
        menuContainer = parent.findViewById(R.id.cd);
        statefulLayout = (StatefulLayout) parent.findViewById(R.id.cB);
    }
}
