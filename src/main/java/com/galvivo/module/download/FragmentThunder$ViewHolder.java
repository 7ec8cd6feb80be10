package com.galvivo.module.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.bird.R;
import com.galvivo.views.LayoutStorageInfo;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerView;

/**
 * Finds the header, tabs, list and edit panel views by id. Each cast must match the view type in
 * fragment_thunder, or construction throws ClassCastException.
 */
class FragmentThunder$ViewHolder {

    FragmentThunder$ViewHolder(View rootView){
        this.backButton = (LinearLayout)rootView.findViewById(R.id.layout_back);
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.addButton= (ImageView)rootView.findViewById(R.id.iv_add);
        this.editButton= (ImageView)rootView.findViewById(R.id.iv_edit);
        this.headerLayout= (RelativeLayout)rootView.findViewById(R.id.layout_header);
        this.localTab= (TextView)rootView.findViewById(R.id.tv_tab_downloading);
        this.downloadedTab= (TextView)rootView.findViewById(R.id.tv_tab_finished);
        this.bottomBar= (RelativeLayout)rootView.findViewById(R.id.layout_bottom);
        this.storageInfo=(LayoutStorageInfo)rootView.findViewById(R.id.layout_storage_info);
        this.recyclerView= (RecyclerView)rootView.findViewById(R.id.recycler_view);
        this.refreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        this.statefulLayout=(StatefulLayout)rootView.findViewById(R.id.stateful_layout);
        this.selectAllButton=(TextView)rootView.findViewById(R.id.tv_select_all);
        this.deleteButton=(TextView)rootView.findViewById(R.id.tv_delete);
        this.drawerView=(DrawerView)rootView.findViewById(R.id.drawer_view);
        // Shows the unread finished-download count; hidden when zero.
        this.unreadBadge = (TextView)rootView.findViewById(R.id.tv_unread_count);
        // Shows the provider's task count, set in updateBadge.
        this.storageText = (TextView)rootView.findViewById(R.id.tv_task_count);
    }

    LinearLayout backButton;
    ImageView addButton;
    StatefulLayout statefulLayout;
    DrawerView drawerView;
ImageView editButton;
TextView selectAllButton;
TextView deleteButton;
RelativeLayout headerLayout;
TextView titleView;
TextView localTab;
TextView downloadedTab;
RelativeLayout bottomBar;
LayoutStorageInfo storageInfo;
RecyclerView recyclerView;
SwipeRefreshLayout refreshLayout;
TextView unreadBadge;
TextView storageText;
}
