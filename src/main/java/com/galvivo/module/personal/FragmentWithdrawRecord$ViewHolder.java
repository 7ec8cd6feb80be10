package com.galvivo.module.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * Caches the views of fragment_withdraw_record by id. A field stays null if the layout has no view
 * with that id, since findViewById returns null.
 */
class FragmentWithdrawRecord$ViewHolder {
    ImageView backButton;
    TextView titleText;
    StatefulLayout statefulLayout;
    RelativeLayout rootLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    FragmentWithdrawRecord$ViewHolder(View view){
        backButton = view.findViewById(R.id.iv_back);
        titleText = view.findViewById(R.id.tv_title);
        rootLayout = view.findViewById(R.id.layout_root);
        recyclerView = view.findViewById( R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        statefulLayout = view.findViewById( R.id.stateful_layout);
    }
}
