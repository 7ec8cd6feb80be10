/*
 * Screen hosting FragmentFilter for several listing modes. start packs the mode number, a filter
 * parameter map and a title flag into the Intent. initView reads them back, hands the map to the
 * fragment, places the fragment in the container, then picks the title and the VIP banner by mode.
 * The map's typeId and orderBy entries are also pushed to the fragment as its search keyword and
 * sort key. With the title flag set, the searchActor entry replaces the title.
 */
package com.galvivo.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.views.VipTipLayout;

import java.util.HashMap;

public class ActivityFilter extends SwipeFragmentActivity implements View.OnClickListener {

    private int type;
    private ViewHolder viewHolder;
    private FragmentFilter fragment;
    private HashMap<String, String> params;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewHolder = new ViewHolder(this);
        fragment = new FragmentFilter();
        // Mode defaults to 1, the plain film filter, when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        params = (HashMap<String, String>) getIntent().getSerializableExtra("baseParams");
        // Params are set before the transaction commits, so the fragment already holds them when
        // it is attached.
        fragment.setParams(params);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.layout_container, fragment);
        fragmentTransaction.commit();

        viewHolder.backButton.setOnClickListener(this);

        // Modes 1 to 5 each get a fixed title, and only mode 2 shows the VIP tip; any other mode
        // keeps the layout's own title and banner visibility.
        if (type == 1) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("影片筛选");
        } else if (type == 2) {
            viewHolder.vipTip.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText("会员优选");
        } else if (type == 3) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("频道电影");
        } else if (type == 4) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("演员电影");
        } else if (type == 5) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("播放排行榜");
        }
        // Runs after the mode titles so an actor name overrides them; for example, mode 4 with
        // searchActor "X" and the flag set shows "X" instead of "演员电影".
        applyTitle();

        // This local shadows the mode field; it holds the typeId entry, which becomes the
        // fragment's search keyword.
        String type = params.get("typeId");
        String sort = params.get("orderBy");
        if (!TextUtils.isEmpty(type)) {
            fragment.setSearchKeyword(type);
        }
        if (!TextUtils.isEmpty(sort)) {
            fragment.setSortKey(sort);
        }
    }

    private void applyTitle() {
        boolean isSetTitle = getIntent().getBooleanExtra("isSetTitle", false);
        if (!isSetTitle) {  //若不设置标题，则停止更改
            return;
        }
        if (params != null) {
            String actorName = params.get("searchActor");
            if (!TextUtils.isEmpty(actorName)) {
                viewHolder.titleView.setText(actorName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, so finishing is its sole action.
        if (v.getId() == R.id.layout_back) {
            finish();
        }
    }

    public static void start(Context context, int type, HashMap<String, String> params) {
        start(context, type, params, false);
    }

    /**
     * 启动筛选类 Activity
     *
     * @param type       区分为什么类型的筛选
     * @param params     筛选参数
     * @param isSetTitle true, 使用参数中的 searchActor 作为标题，false，固定名称
     */
    public static void start(Context context, int type, HashMap<String, String> params, boolean isSetTitle) {
        Intent intent = new Intent(context, ActivityFilter.class);
        intent.putExtra("baseParams", params);
        intent.putExtra("type", type);
        intent.putExtra("isSetTitle", isSetTitle);
        context.startActivity(intent);
    }

    /**
     * Caches the back button, title, container and VIP tip views found by id in the activity's
     * layout.
     */
    static class ViewHolder {
        LinearLayout backButton;
        TextView titleView;
        FrameLayout container;
        VipTipLayout vipTip;

        ViewHolder(BaseFragmentActivity activity) {
            backButton = (LinearLayout) activity.findViewById(R.id.layout_back);
            container = (FrameLayout) activity.findViewById(R.id.layout_container);
            titleView = (TextView) activity.findViewById(R.id.tv_title);
            vipTip = (VipTipLayout) activity.findViewById(R.id.vip_tip_layout);
        }
    }

}
