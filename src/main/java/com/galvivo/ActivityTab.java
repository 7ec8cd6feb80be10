/*
 * Hosts the main screen: a bar of tab buttons over a container in which one fragment per tab is
 * shown. init drops fragments the system restored, builds the tab views through TabHelper, makes
 * one fragment per tab tag, and shows the default tab. switchTab hides the previous fragment and
 * shows the chosen one, adding it to the manager the first time. EventBus events are handled here
 * and passed on to fragments that implement ITabFragment. The back key gives the visible fragment
 * first refusal and then needs a second press within two seconds to exit.
 */
package com.galvivo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.adv.views.AdvNotificationHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.TabColorChangeEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.ActivityScreenLock;
import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.module.ITabFragment;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.third.screen_lock.ScreenLockService;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.update.UpdateDialog;
import com.galvivo.update.UpdateEvent;
import com.galvivo.update.UpdateHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.bar.ImmersionBar;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.TabButtonLayout;
import com.galvivo.views.TipsDialog;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityTab extends BaseFragmentActivity implements TabButtonLayout.OnTabSelectedListener {
    /**
     * Tags of the fragments this activity added to the manager. The set is saved in
     * onSaveInstanceState and read back in removeSavedFragments, so restored copies can be found
     * by tag and removed.
     */
    private HashSet<String> fragmentTags = new HashSet();
    private ImmersionBar immersionBar;

    /**
     * Caches the content container, the tab bar and the root layout. switchTab and the tab helpers
     * reach the views through it.
     */
    static class ViewHolder {
        FrameLayout contentFrame;
        LinearLayout tabLayout;
        RelativeLayout rootLayout;

        ViewHolder(ActivityTab target) {
            contentFrame = (FrameLayout) target.findViewById(R.id.bz);
            tabLayout = (LinearLayout) target.findViewById(R.id.cJ);
            rootLayout = (RelativeLayout) target.findViewById(R.id.cr);
        }
    }

    private ViewHolder viewHolder;
    private Map<String, BaseFragment> fragmentMap = new HashMap<>();
    /**
     * Only a placeholder. init replaces it with TabHelper.getDefaultTabId().
     */
    private String currentTag = "f0";
    /**
     * The fragment shown last. The next switch hides it, and it receives forwarded activity
     * results and back presses.
     */
    private BaseFragment currentFragment;
    /**
     * Time in ms of the back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long LightTime;
    /**
     * Kept so onDestroy can remove the same listener instance from the clipboard service.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.x;
    }

    //保存的fragment数据
    protected void removeSavedFragments(Bundle savedInstanceState) {
        //去除保存的fragment数据
        DLog.log("removeSavedState=1");
        // On recreation, the fragment manager brings back the fragments from before. Each one
        // whose tag was saved is removed, so only the fresh instances that init creates stay
        // attached.
        if (savedInstanceState != null) {
            // 清理掉保存的fragment
            if (savedInstanceState.getBoolean("destroyTag", false)) {
                DLog.log("removeSavedState=2");
                // destroyTag and fragmentTags are written together in onSaveInstanceState, so the
                // set is present whenever destroyTag is true.
                fragmentTags = (HashSet<String>) savedInstanceState.getSerializable("fragmentTags");
                for (String tag : fragmentTags) {
                    DLog.log("removeSavedState tag=" + tag);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (fragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    } else {
                        DLog.log(tag + " fragment is null!");
                    }
                }
            }
        }
        // Emptied on every path, so addFragment records the tags of this instance's fragments from
        // scratch.
        fragmentTags.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SchemaCenter.handleIntent(this, intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run before any new fragment is created or added.
        removeSavedFragments(savedInstanceState);
        DownloadPlayerCenter.scheduleThunderRefresh();
        // Lets the @Subscribe methods below receive events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        viewHolder = new ViewHolder(this);
        UpdateHelper.getInstance().checkUpdate(false);
        //启动锁屏服务
        if (GlobalConfig.getInstance().getBoolean("config.app.screenlock", false)) {
            ScreenLockService.startLockService(ActivityScreenLock.class);
        }
        TipsDialog.show(this);
        // Order matters: the tab bar must hold its buttons before initTabFragments walks its
        // children.
        TabHelper.loadTabs(viewHolder.tabLayout);
        initTabFragments();
        currentTag = TabHelper.getDefaultTabId();
        // currentFragment is set to the default fragment before switchTab, so that first switch
        // hides it, calls onFragmentHidden, then shows it again and calls onFragmentShown.
        currentFragment = fragmentMap.get(currentTag);
        switchTab(currentTag);
        DialogDailySign.showDailySign(this);
        //校验邀请码
        BirdFormatUtils.syncInviteCode();
        TaskHelper.getInstance().fetchTaskList();
        //弹窗相关的功能
        AdvNotificationHelper.getInstance().init(this);
        // Handles the intent that launched the activity. onNewIntent handles later ones.
        SchemaCenter.handleIntent(this, getIntent());
        ClipboardManager clipboardManager = (ClipboardManager) GlobalApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipChangedListener = new BirdActivityCallbacks();
        // Registered on the application context's clipboard service, so it must be removed in
        // onDestroy.
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public void initImmersionBar(Context activity) {
        super.initImmersionBar(activity);
        immersionBar = ImmersionBar.with(this);
        immersionBar.setFlag(true);
        immersionBar.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvInterstitialDialog.showDialog(this, 0);
    }

    @Subscribe
    public void onNetExceptionEvent(NetExceptionEvent event) {
        // On code 401 the login is requested again through requestLoginByUncode, with false and no
        // callback.
        if (event.getCode() == 401) {
            UserProvider.getInstance().requestLoginByUncode(CommonUtils.getUncode(), false, null);
        }
    }


    /**
     * Only TabButtonLayout children count. Each button's view tag is the map key. A fragment is
     * made once per tag, and an existing entry is kept, so duplicate tags share one fragment.
     * Every button gets this activity as its listener.
     */
    private void initTabFragments() {
        for (int i = 0; i < viewHolder.tabLayout.getChildCount(); i++) {
            View child = viewHolder.tabLayout.getChildAt(i);
            if (child instanceof TabButtonLayout) {
                String tag = (String) child.getTag();
                if (fragmentMap.get(tag) == null) {
                    fragmentMap.put(tag, TabHelper.createFragment((String) child.getTag(), ((TabButtonLayout) child).getName(), ((TabButtonLayout) child).getExtraTag()));
                }
                ((TabButtonLayout) child).setOnTabSelectedListener(this);
            }
        }
    }

    @Override
    public boolean onTabSelected(TabButtonLayout v) {
        switchTab((String) v.getTag());
        return true;
    }

    /**
     * Clears all selection marks, marks the chosen button, and makes sure its fragment is added.
     * It then hides the previous fragment and shows the new one in a single transaction. Example
     * from "f0" to "f1": f0 is hidden and gets onFragmentHidden, then f1 is shown and gets
     * onFragmentShown.
     */
    public void switchTab(String tag) {
        deselectAllTabs();
        selectTabView(tag);
        addFragment(tag);
        // For an unknown tag only the button states change. The fragments and currentFragment stay
        // as they are.
        if (fragmentMap.get(tag) == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
            currentFragment.onFragmentHidden();
        }
        ft.show(fragmentMap.get(tag));
        ft.commit();
        currentFragment = fragmentMap.get(tag);
        if (currentFragment != null) {
            currentFragment.onFragmentShown();
        }
    }

    private void addFragment(String tag) {
        // The add commits before switchTab's show transaction, and the manager runs commits in
        // order, so the fragment is attached before it is shown.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragmentMap.get(tag) == null) {
            return;
        }
        if (!fragmentMap.get(tag).isAdded()) {
            fragmentTags.add(tag);
            // Added into the same container the ViewHolder holds, under its tab tag, which is the
            // tag removeSavedFragments looks up.
            ft.add(R.id.bz, fragmentMap.get(tag), tag);
        }
        ft.commit();
    }

    private void deselectAllTabs() {
        for (int i = 0; i < viewHolder.tabLayout.getChildCount(); i++) {
            View child = viewHolder.tabLayout.getChildAt(i);
            if (child instanceof TabButtonLayout) {
                child.setSelected(false);
            }
        }
    }

    /**
     * Checks every child, not only tab buttons, and stops at the first match. tag must be
     * non-null.
     */
    private void selectTabView(String tag) {
        for (int i = 0; i < viewHolder.tabLayout.getChildCount(); i++) {
            View child = viewHolder.tabLayout.getChildAt(i);
            if (tag.equals(child.getTag())) {
                child.setSelected(true);
                return;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent event) {
        // Type 0 carries a tab tag in data and switches to that tab. Every event, type 0 included,
        // is then passed to each ITabFragment.
        if (event.type == 0) {
            switchTab((String) event.data);
        }
        //通知Fragment
        for (String key : fragmentMap.keySet()) {
            BaseFragment fragment = fragmentMap.get(key);
            if (fragment instanceof ITabFragment) {
                ((ITabFragment) fragment).onTabEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabColorChangeEvent(TabColorChangeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        //通知Fragment
        for (String key : fragmentMap.keySet()) {
            BaseFragment fragment = fragmentMap.get(key);
            if (fragment instanceof ITabFragment) {
                ((ITabFragment) fragment).onUserEvent(event);
            }
        }
        // Fragments are notified first, then type-specific work runs. Types 1, 3 and 5 all refresh
        // the counts, and 3 and 5 also blank the stored invite code.
        if (event.type == 1) {
            //检验邀请码
            BirdFormatUtils.syncInviteCode();
            //更新标签数字
            BirdCountHelper.updateCount();
        }
        if (event.type == 5 || event.type == 3) {
            //移除掉无效的邀请码
            SPTools.getInstance().putString(SPConst.INVITE_CODE, "");
            //更新标签数字
            BirdCountHelper.updateCount();
        }
    }

    /** A found update asks to download or to install: the update dialog opens in that mode. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        if (event.type == UpdateEvent.Type.Confirm_download || event.type == UpdateEvent.Type.Confirm_install) {
            UpdateDialog.start(this, event.type, (VersionInfoResp) event.payload);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        SchemaCenter.startDownload(this, event.data);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("destroyTag", true);
        // These two keys are what removeSavedFragments reads when the activity is recreated.
        outState.putSerializable("fragmentTags", fragmentTags);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources. Orientations other than landscape and
        // portrait leave the flags unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏模式
            viewHolder.rootLayout.setSystemUiVisibility(View.INVISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏模式
            viewHolder.rootLayout.setSystemUiVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ((ClipboardManager) GlobalApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipChangedListener);
        // immersionBar is created in initImmersionBar.
        immersionBar.destroy();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled, and repeats fall through to the else
        // branch. If the fragment consumes the press, false is returned. If TipsDialog's status is
        // 1, the press is swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentFragment instanceof ITabFragment && ((ITabFragment) currentFragment).handleBackPressed()) {
                return false;
            }
            //取消退出操作
            if (TipsDialog.getStatus() == 1) {
                return true;
            }
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment currently shown.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    // 两秒内连续按返回键才退出
    public void handleBackPress() {
        // Example: LightTime is 0 and a press comes at 10000, so a toast shows and LightTime
        // becomes 10000. A press at 11500 is 1500 later, so the activity finishes. A press at
        // 12500 would instead be 2500 later, so the toast shows again and the timer resets.
        if (System.currentTimeMillis() - LightTime > 2000) {
            CommonToast.showToast(getString(R.string.y));
            LightTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityTab.class));
    }
}
