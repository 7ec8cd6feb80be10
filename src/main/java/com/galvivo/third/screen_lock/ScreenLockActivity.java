/*
 * Shows a full-screen lock screen above the keyguard and routes most of its behavior through
 * EventBus ScreenLockEvent messages, keyed by integer type. A timer posts a shared type-4 tick
 * every second, and this activity, registered as a main-thread subscriber, turns each tick into
 * date and time refreshes. Clicks, back presses and the scrolling behavior post other types, which
 * it maps to fragment calls, drawer, refresh and battery updates, or finishing. Drawer scroll
 * progress fades the content and dims the background. onDestroy undoes the registration and timer
 * started in onCreate and clears the behavior's static instance.
 */
package com.galvivo.third.screen_lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.galvivo.utils.SPTools;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.ThemeUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenLockActivity extends FragmentActivity implements View.OnClickListener, IScreenLockFragment, ScreenLockDrawerLayout.OnScrollerListener {

    /**
     * Static. It is set true in onCreate and onResume and cleared in onPause and onDestroy.
     */
    public static boolean foreground = false;
    /**
     * Runs timerTask on its own background thread; it is cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * One event object is reused for every tick instead of being allocated each second.
     */
    public ScreenLockEvent tickEvent;
    /**
     * Built by createFragment. IScreenLockFragment calls are forwarded to it only when it
     * implements that interface.
     */
    private Fragment fragment;
    private ViewHolder views;

    //隐藏状态栏
    private void applyWindowFlags() {
        // These flags let the window show above the lock screen and ask the system to dismiss the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Below API 21 the status bar is made translucent by flag. From 21 on, the window draws
        // its own system bar backgrounds and colors the status bar transparent.
        if (Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme and window flags are applied before super.onCreate, so they are in place before
        // the window is set up.
        ThemeUtils.applyTheme(this);
        applyWindowFlags();
        super.onCreate(savedInstanceState);
        // Stores screen_lock_show_flag as true through SPTools each time the activity is created.
        SPTools.getInstance().putBoolean("screen_lock_show_flag",true);
        foreground = true;
        // Type 4 is the tick type, which onScreenLockEvent handles by refreshing the date and time
        // views.
        tickEvent = new ScreenLockEvent(4);
        setContentView(R.layout.b);
        views = new ViewHolder(this);

        views.rootLayout.setOnClickListener(this);
        views.timeView.setOnClickListener(this);
        views.refreshView.setOnClickListener(this);
        fragment = createFragment();

        // Registering before the timer starts means the first tick, scheduled with zero delay,
        // already has a subscriber.
        EventBus.getDefault().register(this);
        timer = new Timer();
        // The first tick fires immediately, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);

        views.drawerLayout.setScrollerListener(this);

        // Shows the battery event ScreenLockHelper already holds, since later updates arrive only
        // as type-10 events.
        views.batteryView.onBatteryEvent(ScreenLockHelper.batteryEvent);
        // Dimming starts off; onScrollProgress drives the dim level from then on.
        views.backgroundLayout.setDimEnabled(false);

        if(fragment instanceof IScreenLockFragment) {
            views.bottomView.setLockFragment((IScreenLockFragment) fragment);
        }

        // Top padding equal to the status bar height keeps content below the transparent status
        // bar.
        views.backgroundLayout.setPadding(0, (int) ScreenLockHelper.getStatusBarHeight(), 0, 0);
        DLog.log("ScreenLockActivity", "onCreate");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Puts the fragment into container R.id.r, the same view ViewHolder keeps as frameLayout.
        transaction.replace(R.id.r, fragment);
        transaction.commit();

 }

    /**
     * Subclasses can override this to host another fragment. A fragment that does not implement
     * IScreenLockFragment simply receives no forwarded calls.
     */
    protected Fragment createFragment() {
        return new ScreenLockFragment();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the window and system UI flags on every focus change, so the flags set at
        // creation are restored.
        applyWindowFlags();
    }

    //循环监听事件
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread. The subscriber's MAIN thread mode moves the handling to
            // the UI thread.
            EventBus.getDefault().post(tickEvent);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockEvent(ScreenLockEvent event) {
        // Each type gets its own check rather than an else-if chain. Types 1 and 2 are posted by
        // the scrolling behavior when the dependency view's translation becomes zero or stops
        // being zero.
        if(event.type == 1) {
            setLockVisible(true);
        }
        if(event.type == 2) {
            setLockVisible(false);
        }
        if(event.type == 4) {
            views.dateView.updateText();
            views.timeView.updateText();
        }
        if(event.type == 5) {
            views.drawerLayout.openDrawer();
        }
        // Type 3 notifies the bottom view before the activity finishes.
        if(event.type == 3) {
            views.bottomView.onActivityFinished();
            finish();
        }
        if(event.type == 6) {
            resetState();
            // The static instance is null before a behavior is built and after onDestroy clears
            // it. forceSettle animates the dragged view back to translation 0.
            if(ScreenLockScrollingBehavior.instance != null) {
                ScreenLockScrollingBehavior.instance.forceSettle();
            }
        }
        if(event.type == 7) {
            dismiss();
        }
        if(event.type == 8) {
            views.refreshView.startRefresh();
        }
        if(event.type == 9) {
            views.refreshView.stopRefresh();
        }
        if(event.type == 10) {
            views.batteryView.onBatteryEvent(event);
        }
    }

    @Override
    public void onScrollProgress(float progress) {
        // A cubic fade: progress 0.5 gives alpha 0.125, so the content is nearly hidden well
        // before progress reaches 1.
        float alpha = (float) Math.pow(1 - progress, 3);
        views.coordinatorLayout.setAlpha(alpha);
        views.backgroundLayout.setDimAlpha(progress);
        views.bottomView.updateAlpha(progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        DLog.log("ScreenLockActivity", "onResume");
    }

    @Override
    public void onClick(View v){
        // R.id.f is the refresh view and R.id.g the time view. A refresh click posts dismiss (7),
        // a time click posts reset (6), and root clicks do nothing.
        if(v.getId() == R.id.f) {
            EventBus.getDefault().post(new ScreenLockEvent(7));
        }
        if(v.getId() == R.id.g) {
            EventBus.getDefault().post(new ScreenLockEvent(6));
        }
    }

    @Override
    public void setLockVisible(boolean visible) {
        if(fragment instanceof IScreenLockFragment) {
            ((IScreenLockFragment) fragment).setLockVisible(visible);
        }
    }

    @Override
    public void resetState() {
        if(fragment instanceof IScreenLockFragment) {
            ((IScreenLockFragment) fragment).resetState();
        }
    }

    @Override
    public void dismiss() {
        if(fragment instanceof IScreenLockFragment) {
            ((IScreenLockFragment) fragment).dismiss();
        }
    }


    @Override
    protected void onPause(){
        super.onPause();
        // Turns off the transition animation as the activity leaves the foreground.
        overridePendingTransition(0, 0);
        ScreenLockHelper.onLockScreenPaused();
        DLog.log("ScreenLockActivity", "onPause");
        foreground = false;
    }

    @Override
    protected void onDestroy() {
        // The unregister and timer cancel come first, so no later tick reaches views that are
        // being torn down.
        EventBus.getDefault().unregister(this);
        if (timer != null) timer.cancel();
        foreground = false;
        super.onDestroy();
        // Drops the static behavior reference so it does not outlive this activity's views.
        ScreenLockScrollingBehavior.instance = null;
        DLog.log("ScreenLockActivity", "onDestroy");
    }

    @Override
    public void onBackPressed(){
        // Back never calls super, so it cannot finish the activity; instead it posts type 5, which
        // opens the drawer.
        EventBus.getDefault().post(new ScreenLockEvent(5));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DLog.log("ScreenLock", "onKeyDown=" + keyCode);
        // Consumes the Home key code when it is delivered, so it skips the default handling.
        if(keyCode == KeyEvent.KEYCODE_HOME) {
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up every view once, after setContentView. A field is null if the layout lacks that id.
     */
    static class ViewHolder {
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

        ViewHolder(FragmentActivity activity) {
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
            frameLayout = (FrameLayout) activity.findViewById(R.id.r);
        }
    }
}
