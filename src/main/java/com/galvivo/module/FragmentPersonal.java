/*
 * Drives the personal-center tab: it binds its views through FragmentPersonalViewHolder, sends
 * each tap to a screen, dialog or action, and repaints the user, VIP, sign-in and quota fields.
 * onViewCreated registers on EventBus, and onDestroy unregisters it. initView builds the holder,
 * makes this fragment the click listener, reads config, then fills the fields. Every onResume runs
 * refreshData, which calls refreshUser and then refreshVipInfo. A SignEvent reruns refreshVipInfo
 * only. Both refresh methods return early while viewHolder is null, so calls made before initView
 * change nothing.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.engineer.EngineerHelper;
import com.galvivo.event.SignEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityMember;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.net.CacheManager;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogBindInvite;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.DialogQrcode;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick serves every view registered in initView. It tells them apart by comparing the view
 * id with the ids the holder used to find them.
 */
public class FragmentPersonal extends BaseFragment implements View.OnClickListener, ITabFragment {

    /**
     * Stays null until initView runs. The refresh methods test it as their guard.
     */
    private FragmentPersonalViewHolder viewHolder;
    /**
     * Replaced by the stored record on each logged-in refreshUser, and read only there.
     */
    private UserModel userModel;
    /**
     * Read from config in initView, with "" as the default. The same value decides whether
     * shareLayout is shown and is the text passed to the share call in onClick.
     */
    private String qqNumber;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregister in onDestroy; without it onSignEvent would
        // never be delivered.
        EventBus.getDefault().register(this);

        // The top padding equals the status bar height and the bottom padding equals the tab
        // height for this activity, so content starts below the one and ends above the other.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getApp()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    public void initView() {
        viewHolder = new FragmentPersonalViewHolder(getContentView());
        EngineerHelper.attach(viewHolder.versionText);
        viewHolder.iconView.setOnClickListener(this);
        viewHolder.vipLevelText.setOnClickListener(this);
        viewHolder.nickname.setOnClickListener(this);
        viewHolder.accountLayout.setOnClickListener(this);
        viewHolder.homeTab.setOnClickListener(this);
        viewHolder.downloadLayout.setOnClickListener(this);
        viewHolder.favoriteLayout.setOnClickListener(this);
        viewHolder.historyLayout.setOnClickListener(this);
        viewHolder.shareLayout.setOnClickListener(this);
        viewHolder.balanceLayout.setOnClickListener(this);
        viewHolder.signLayout.setOnClickListener(this);
        viewHolder.qrcodeLayout.setOnClickListener(this);
        viewHolder.clearCacheLayout.setOnClickListener(this);
        viewHolder.memberLayout.setOnClickListener(this);
        viewHolder.inviteCodeLayout.setOnClickListener(this);
        viewHolder.bindInviteLayout.setOnClickListener(this);
        viewHolder.shareIcon.setOnClickListener(this);
        viewHolder.screenLockLayout.setOnClickListener(this);
        viewHolder.versionText.setText("V3.5.58");
        viewHolder.copyInviteLayout.setOnClickListener(this);
        viewHolder.feedbackLayout.setOnClickListener(this);

        // The screen-lock row appears only when this config flag is true. A missing key falls back
        // to false, so the row is then hidden.
        if (GlobalConfig.getInstance().getBoolean("config.app.screenlock", false)) {
            viewHolder.screenLockLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.screenLockLayout.setVisibility(View.GONE);
        }

        // refreshUser ends by calling refreshVipInfo, but it returns before that when the stored
        // user is null or an exception is thrown. The explicit call below makes sure the VIP
        // fields are filled in either case.
        refreshUser(null);
        refreshVipInfo();

        qqNumber = GlobalConfig.getInstance().getStringValue("config.service.qq", "");

        // Both an empty value and one under four characters hide the row. For example "123" hides
        // it and "12345" shows it.
        final boolean invalidQq = TextUtils.isEmpty(qqNumber) || qqNumber.length() < 4;
        viewHolder.shareLayout.setVisibility(invalidQq ? View.GONE : View.VISIBLE);
        initData();
    }

    /**
     * The VIP level name is read before the null guard, so that lookup runs even when nothing is
     * painted. If today's reward is taken, the bonus text is set without a plus sign and hidden.
     * Otherwise it shows with one, for example "+20" when the daily quota is 20.
     */
    private void refreshVipInfo() {
        String vipLevel = BirdVipControl.getVipLevelName();
        if (viewHolder == null) {
            return;
        }
        if (BirdVipControl.isRewardedToday()) {
            viewHolder.signBonusText.setText("" + BirdVipControl.getDailyPointsQuota());
            viewHolder.signBonusText.setVisibility(View.GONE);
            viewHolder.signStatusText.setText("已签到");
            viewHolder.signStatusText.setTextColor(getContext().getResources().getColor(R.color.p));
            viewHolder.signBonusText.setTextColor(getContext().getResources().getColor(R.color.p));

        } else {
            viewHolder.signBonusText.setText("+" + BirdVipControl.getDailyPointsQuota());
            viewHolder.signStatusText.setText("签到领金币");
            viewHolder.signBonusText.setVisibility(View.VISIBLE);
            viewHolder.signStatusText.setTextColor(getContext().getResources().getColor(R.color.p));
            viewHolder.signBonusText.setTextColor(getContext().getResources().getColor(R.color.p));
        }

        viewHolder.vipLevelText.setText(vipLevel);
        viewHolder.coinCountText.setText("" + StringUtils.formatNumber(BirdVipControl.getPointBalance()));
        BirdCountHelper.refresh();
        // a negative count means unlimited
        if (BirdCountHelper.getDownloadCount() < 0) {
            viewHolder.downloadCountText.setText("不限");
        } else {
            viewHolder.downloadCountText.setText(StringUtils.formatNumber(BirdCountHelper.getDownloadCount()) + "次");
        }
        // The record count follows the same rule as the download count. A negative value shows the
        // unlimited label; any other value is formatted by StringUtils and gets a unit suffix.
        if (BirdCountHelper.getRecordCount() < 0) {
            viewHolder.recordCountText.setText("不限");
        } else {
            viewHolder.recordCountText.setText(StringUtils.formatNumber(BirdCountHelper.getRecordCount()) + "次");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bM;
    }

    private void initData() {
    }

    /**
     * Everything runs inside a catch-all try, so any exception ends the method early and leaves
     * the remaining views and the VIP refresh as they were.
     */
    @Override
    public void refreshUser(UserEvent userEvent) {
        try {
            if (viewHolder == null) {
                return;
            }
            if (userEvent != null) {
                int type = userEvent.type;
            }
            if (UserProvider.getInstance().isLogin()) {
                userModel = UserProvider.getInstance().read();
                // A login with no user object returns here, before any view or the VIP part is
                // touched.
                if (userModel.getUser() == null) {
                    return;
                }
                // When the profile is null, the avatar and userName keep whatever they showed
                // before.
                if (userModel.getProfile() != null) {
                    BirdImageLoader.loadImage(viewHolder.avatar, userModel.getProfile().getAvatar());
                    viewHolder.userName.setText(userModel.getProfile().getInviteCode());
                }
                String nickname = userModel.getUser().getNickname();
                try {
                    // The one-argument URLDecoder.decode uses the platform default charset and
                    // turns "+" into a space. For example "a%20b" becomes "a b".
                    nickname = URLDecoder.decode(nickname);
                } catch (IllegalArgumentException e) {
                    // A stray '%' leaves the nickname as stored.
                }
                viewHolder.nickname.setText(nickname);
                viewHolder.userInfoText.setText(userModel.getUser().getSignature());
                viewHolder.inviteCodeLayout.setVisibility(View.VISIBLE);
                // This is the same invite URL, built with the same -1 argument, that the
                // copy-share branch in onClick wraps into share text.
                viewHolder.inviteCodeText.setText(BirdFormatUtils.buildInviteUrl(-1));
                String inviter = userModel.getUser().getInviter();
                // A null or empty inviter shows the prompt text in place of a name.
                viewHolder.inviterText.setText(TextUtils.isEmpty(inviter) ? "填入我的邀请人" : inviter);
            } else {
                // When logged out, the avatar is cleared and the invite-code row is hidden, so the
                // copy-code branch in onClick can't be reached from the screen.
                viewHolder.nickname.setText("未登录");
                viewHolder.userInfoText.setText("未登录");
                viewHolder.avatar.setImageBitmap(null);
                viewHolder.inviteCodeLayout.setVisibility(View.GONE);
                viewHolder.inviterText.setText("填入我的邀请人");
            }

            refreshVipInfo();

        } catch (Exception e) {

        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (viewHolder == null) {
            return;
        }
        refreshUser(null);
        if (UserProvider.getInstance().isLogin()) {
            UserProvider.getInstance().updateUserInfo(null);
        }
        viewHolder.followDramaLayout.loadFollows();
    }

    @Override
    public void onTabEvent(TabEvent event) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * EventBus's default thread mode delivers on the posting thread. Because refreshVipInfo
     * changes views, this relies on SignEvent being posted from the main thread.
     */
    @Subscribe
    public void onSignEvent(SignEvent event) {
        refreshVipInfo();
    }

    /**
     * Running refreshData here repaints the tab each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * The branches are separate ifs rather than else-ifs. The holder looks up each id once, and
     * every branch compares against a different id, so at most one branch runs per click.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.bs) {
            TabEvent event = new TabEvent(0);
            event.data = "f0";
            EventBus.getDefault().post(event);
        }

        if (v.getId() == R.id.cL) {
            // A logged-in user opens account management. Anyone else is sent to login.
            if (UserProvider.getInstance().isLogin()) {
                ActivityAccountManager.start(getActivity());

            } else {
                JumpCenter.toLogin(getActivity());
            }
        }

        if (v.getId() == R.id.ec) {
            JumpCenter.openUrl(getContext(), GCDefaultConst.userRoleUrl);
        }

        if (v.getId() == R.id.bV) {
            ActivityMember.start(getActivity());
        }

        if (v.getId() == R.id.bW) {
            // The stored record may have no profile, in which case nothing is copied.
            UserModel model = UserProvider.getInstance().read();
            if (model.getProfile() != null) {
                CommonUtils.copyToClipboard(getContext(), model.getProfile().getInviteCode());
                CommonToast.show("已复制邀请码到剪贴板！");
            }
        }

        if (v.getId() == R.id.bZ) {
            // Copies share text built around the same invite URL shown in inviteCodeText.
            String shareText = BirdFormatUtils.buildShareText(BirdFormatUtils.buildInviteUrl(-1), null);
            CommonUtils.copyToClipboard(getContext(), shareText);
            CommonToast.show("已复制到剪贴板！");
        }

        if (v.getId() == R.id.bE) {
            DownloadPlayerCenter.openDownloadPage(getActivity());
        }
        if (v.getId() == R.id.bx) {
            showClearCacheDialog();

        }
        if (v.getId() == R.id.cG) {
            dailySign();
        }

        if (v.getId() == R.id.bI) {
            FragmentFavorite.start(getContext());
        }

        if (v.getId() == R.id.cl) {
            FragmentRecord.start(getContext());
        }

        if (v.getId() == R.id.ce) {
            DialogBindInvite.launch(getActivity());
        }

        if (v.getId() == R.id.cy) {
            ShareProxyUtils.getInstance(getContext());
            ShareProxyUtils.shareTextWithContext(getActivity(), qqNumber);
        }

        if (v.getId() == R.id.cj) {
            DialogQrcode.launch(getActivity(), -1, ActivityShare.ShareWay.WECHAT_FRIEND);
        }

        if (v.getId() == R.id.bJ) {
            FragmentFeedbackHost.start(getContext(), "个人中心");
        }

        if (v.getId() == R.id.aY) {
            ActivityShare.startShare(getContext());
        }

        if (v.getId() == R.id.cs) {
            // The dialog is shown before its texts and listener are set. Choosing confirm enables
            // the screen lock and choosing the other button disables it. Both choices dismiss the
            // dialog.
            SampleDialog dialog = new SampleDialog(getContext());
            dialog.show();
            dialog.setTitle("锁屏设置");
            dialog.setContent("如果锁屏没有出来，不要着急呦，先检查下是否允许锁屏权限");
            dialog.setRightText("开启");
            dialog.setLeftText("关闭");
            dialog.setListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onItemClick(boolean confirm) {
                    dialog.dismiss();
                    ScreenLockHelper.setEnabled(confirm);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void dailySign() {
        // A false return means the sign dialog will not appear. The user then gets a toast and the
        // same URL the VIP-level tap opens.
        boolean willShow = DialogDailySign.showDailySign(getActivity());

        if (!willShow) {
            CommonToast.show("您今天已签到！");
            JumpCenter.openUrl(getContext(), GCDefaultConst.userRoleUrl);
        }
    }

    /**
     * Only a confirmed choice starts the cleanup, but the dialog is dismissed either way. The work
     * runs on a pool thread: the thunder provider's cache is cleared if that provider is
     * registered (it is skipped when null), then CacheManager, then four directories. The success
     * toast is posted back through the UI handler.
     */
    private void showClearCacheDialog() {
        SampleDialog dialog = new SampleDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setContent("清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？");
        dialog.setRightText("确认清理");
        dialog.show();

        dialog.setListener((confirm) -> {
            if (confirm) {
                CommonToast.show("正在后台清理");
            ThreadPools.getInstance().execute(() -> {
                    // 路由对应模块清理
                    IThunderProvider provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
                    if (provider != null) {
                        provider.clearCache();
                    }
                CacheManager.clearCache(null);
                FileUtils.delete(new File(BaseConst.getCacheDir()), false);
                FileUtils.delete(new File(BaseConst.getDownloadDir()), false);
                FileUtils.delete(new File(BaseConst.getVideoCacheDir()), false);
                FileUtils.delete(new File(BaseConst.getTempDir()), false);

                // Moves the success toast back onto the UI handler's thread once all deletions
                // have returned.
                UIHandlerUtils.getInstance().post(() -> {
                    showClearSuccess();
                });
            });
            }
            dialog.dismiss();
        });
    }

    /**
     * Being static, neither queued lambda has to capture the fragment, so the background job keeps
     * no reference to it.
     */
    private static void showClearSuccess() {
            CommonToast.show("清理成功！");
    }
}
