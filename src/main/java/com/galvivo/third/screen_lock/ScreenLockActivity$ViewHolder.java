package com.galvivo.third.screen_lock;

import android.view.View;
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
        // Layout b also holds other screens' views (some with the same ids): look up in this screen's part.
        View section = ScreenLockHelper.showSection(activity.findViewById(android.R.id.content), R.id.screen_lock_section);
        backgroundLayout = (ScreenLockBackgroundLayout)section.findViewById(R.id.t);

        drawerLayout = (ScreenLockDrawerLayout) section.findViewById(R.id.q);

        timeView = (ScreenLockItemTimeView) section.findViewById(R.id.g);
        dateView = (ScreenLockItemDateView) section.findViewById(R.id.d);
        menuView = (ScreenLockItemMenuView) section.findViewById(R.id.e);
        refreshView = (ScreenLockItemRefreshView)section.findViewById(R.id.f);
        batteryView = (ScreenLockItemBatteryView)section.findViewById(R.id.c);

        rootLayout = (RelativeLayout) section.findViewById(R.id.s);
        coordinatorLayout = (ScreenLockCoordinatorLayout) section.findViewById(R.id.p);

        bottomView = (ScreenLockBottomView) section.findViewById(R.id.o);
        // Same id as the container the fragment transaction replaces.
        frameLayout = (FrameLayout) section.findViewById(R.id.r);
    }
}
