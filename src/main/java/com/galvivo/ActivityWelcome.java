/*
 * Acts as the launch screen. It loads the global config, starts the category and token requests,
 * then waits until config and token are ready before opening ActivityTab. If both are already
 * present, only the splash ad's countdown or skip callbacks move on. Otherwise
 * checkConfigAndProceed polls once a second through retryHandler. It enters the main screen when
 * the config is ready, when there is no network, or when retries run out. enterMain cancels
 * pending polls, starts ActivityTab and finishes this activity.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.RoomCategoryHelper;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.TokenHelper;
import com.galvivo.utils.bar.ImmersionBar;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.effect_text.EffectTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.qcode.qskinloader.base.utils.CollectionUtils;

public class ActivityWelcome extends BaseActivity implements IGlobalConfigListener {

    static class ViewHolder {
        AdvSplashView splashView;
        EffectTextView effectText;

        ViewHolder(Activity target) {
            splashView = (AdvSplashView) target.findViewById(R.id.d);
            effectText = (EffectTextView) target.findViewById(R.id.X);
        }
    }

    private ViewHolder viewHolder;
    private ImmersionBar immersionBar;
    private final int initialRetryCount = 1;
    /**
     * Trace with start 1 and limit 6: the first check schedules a tick, and ticks raise the count
     * to 2, 3, 4, 5, 6. At 6 the failure is tracked, the toast shows and the main screen opens, so
     * there are at most five delayed checks about a second apart.
     */
    int retryCount = initialRetryCount;
    // 最大重试次数
    int maxRetryCount = 6;
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 marks a retry tick, and enterMain removes any that are pending.
            if (msg.what == 1) {
                retryCount++;
                if (retryCount >= maxRetryCount) {
                    StatisticsHelper.instance.trackSplash("未拉到配置");
                    CommonToast.getInstance().show("初始化有点问题，宝宝别急，等会再重启吧！");
                }
                checkConfigAndProceed();
            }
        }
    };

    @Override
    protected void initView() {
        //加载配置文件
        GlobalConfig.getInstance().loadConfig(this);
        // The live tab reads its room categories from this cache; the first getInstance loads them.
        RoomCategoryHelper.getInstance();
        // The home feed's hot channels and the filter menus read the cached categories.
        CategoryHelper.getInstance().requestCategories();
        initImmersionBar(this);
        viewHolder = new ViewHolder(this);
        // The key defaults to true, so this runs only until the flag is written false below.
        if (SPTools.getInstance().getBoolean("first_in_mark", true)) {
            onFirstLaunch();
        }
        TokenHelper.getInstance().requestToken();
        EventBus.getDefault().register(this);
        SPTools.getInstance().putBoolean("first_in_mark", false);
        // When ready, only the splash listener's callbacks call enterMain. The not-ready path goes
        // through checkConfigAndProceed, which never starts the splash ad.
        if (isConfigReady()) {
            startSplashAdvertisement();
            return;
        }
        checkConfigAndProceed();
    }


    private void onFirstLaunch() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dK;
    }

    // 检查配置是否已加载完成
    private boolean isConfigReady() {
        List<HomeTabs> homeTabsList = GlobalConfig.getInstance().getList("config.home.tabs.v3", HomeTabs.class, new ArrayList<>());
        String token = SPTools.getInstance().getString(SPConst.TOKEN, "");
        // Ready means a non-empty "config.home.tabs.v3" list and a non-empty token stored under
        // SPConst.TOKEN.
        return !CollectionUtils.isEmpty(homeTabsList) && !TextUtils.isEmpty(token);
    }

    // 配置就绪、无网络或重试次数用尽时进入主页，否则稍后重试
    final void checkConfigAndProceed() {
        // NetworkUtils.getNetworkInfo returning null is taken as no network, and the app enters at
        // once without waiting.
        if (isConfigReady() || NetworkUtils.getNetworkInfo(this) == null || retryCount >= maxRetryCount) {
            enterMain();
            return;
        }

        // 配置未加载完成，启动重试
        retryHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onConfigUpdated() {
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    private void startSplashAdvertisement() {
        viewHolder.splashView.setSplashListener(new AdvSplashView.OnSplashEventListener() {
            @Override
            public void onCountdownFinished() {
                StatisticsHelper.instance.trackSplash("正常进入");
                enterMain();
            }

            @Override
            public void onSkip() {
                StatisticsHelper.instance.trackSplash("跳过进入");
                enterMain();
            }
        });
    }

    final void enterMain() {
        // 移除所有重试
        retryHandler.removeMessages(1);
        ActivityTab.start(this);
        finish();
        // Called after finish to set the transition animations for leaving this screen.
        overridePendingTransition(R.anim.a, R.anim.b);
    }

    @Override
    public void initImmersionBar(Context activity) {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        SchemaCenter.startDownload(this, event.data);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        immersionBar.destroy();
        // Pairs with the register in initView, and the bar with initImmersionBar.
        EventBus.getDefault().unregister(this);
    }


}
