package com.galvivo.third.screen_lock;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockBackgroundLayout;
import com.galvivo.third.screen_lock.views.ScreenLockBottomView;
import com.galvivo.third.screen_lock.views.ScreenLockCoordinatorLayout;
import com.galvivo.third.screen_lock.views.ScreenLockDrawerLayout;
import com.galvivo.third.screen_lock.views.ScreenLockItemBatteryView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;
import com.galvivo.third.screen_lock.views.ScreenLockItemMenuView;
import com.galvivo.third.screen_lock.views.ScreenLockItemRefreshView;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

/**
 * Views are looked up once after setContentView. An id missing from the layout leaves its field
 * null, and a view of another type throws ClassCastException.
 */
class ScreenLockActivity$ViewHolder {
    ScreenLockBackgroundLayout backgroundLayout;
    ScreenLockDrawerLayout drawerLayout;
    ScreenLockItemTimeView timeView;
    ScreenLockItemDateView dateView;
    ScreenLockItemMenuView menuView;
    ScreenLockItemRefreshView refreshView;
    ScreenLockItemBatteryView batteryView;
    RelativeLayout rootLayout;
    ScreenLockCoordinatorLayout coordinatorLayout;
    ScreenLockBottomView bottomView;
    FrameLayout frameLayout;

    ScreenLockActivity$ViewHolder(FragmentActivity activity) {
        backgroundLayout = (ScreenLockBackgroundLayout)activity.findViewById(R.id.t);

        drawerLayout = (ScreenLockDrawerLayout) activity.findViewById(R.id.q);

        timeView = (ScreenLockItemTimeView) activity.findViewById(R.id.g);
        dateView = (ScreenLockItemDateView) activity.findViewById(R.id.d);
        menuView = (ScreenLockItemMenuView) activity.findViewById(R.id.e);
        refreshView = (ScreenLockItemRefreshView)activity.findViewById(R.id.f);
        batteryView = (ScreenLockItemBatteryView)activity.findViewById(R.id.c);

        rootLayout = (RelativeLayout) activity.findViewById(R.id.s);
        coordinatorLayout = (ScreenLockCoordinatorLayout) activity.findViewById(R.id.p);

        bottomView = (ScreenLockBottomView) activity.findViewById(R.id.o);
        // Same id as the container the fragment transaction replaces.
        frameLayout = (FrameLayout) activity.findViewById(R.id.r);
    }
}
