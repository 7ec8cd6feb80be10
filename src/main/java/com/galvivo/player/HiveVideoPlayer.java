/*
 * Builds the playback view from a CoreVideoPlayer, a swappable controller, a menu, an optional
 * danmu view and an optional cast controller, each placed in a container of
 * layout_hive_video_player. A PlayerAdapter created in initView links these pieces. play, stop,
 * release and enterFullscreen forward to the adapter, while loading a URL goes to the
 * CoreVideoPlayer directly. Providers looked up through ComponentManager decide whether danmu,
 * casting and proxy caching are present, and each feature is skipped when its provider is absent.
 * setPlayerType must run after initView, since it uses the adapter and the holder.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.views.DLNAControllerView;
import com.galvivo.player.views.PlayerControllerFloatImpl;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.player.views.PlayerControllerLiveImpl;
import com.galvivo.player.views.PlayerControllerSampleImpl;
import com.galvivo.player.views.PlayerMenuImpl;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IVideoCacheProvider;
import com.galvivo.utils.debug.DLog;

/**
 * 播放器
 */

public class HiveVideoPlayer extends BaseLayout implements IHiveVideoPlayer {

    /**
     * 默认的播放器控制器
     */
    public PlayerControllerImpl defaultController;
    /**
     * 播放器控制器
     */
    public IPlayerController controller;
    /**
     * 弹幕控制器
     */
    public IDanmuView danmuView;
    /**
     * 播放适配器
     */
    public PlayerAdapter adapter;
    /**
     * 小窗播放管理
     */
    private FloatPlayerHandler floatHandler;
    /**
     * 缓存管理
     */
    private IVideoCacheProvider cacheProvider;
    /**
     * Created on demand by setPlayerType and kept, so switching back to a type reuses the same
     * instance.
     */
    public PlayerControllerSampleImpl sampleController;
    public PlayerControllerFloatImpl floatController;
    public PlayerControllerLiveImpl liveController;
    private String currentUrl;
    public ViewHolder viewHolder;

    /**
     * Tracks the cast controller's visibility; BasePlayerActivity reads it to leave playback alone
     * during casting.
     */
    public boolean dlnaVisible = false;
    public DLNAControllerView dlnaView;
    /**
     * True when an ICastProvider is registered. setPlayerType also passes it to the adapter as the
     * loading and locked state.
     */
    private boolean castAvailable;

    /**
     * Takes an Activity because initView casts getContext() to Activity for the adapter.
     */
    public HiveVideoPlayer(Activity context) {
        super(context);
    }

    public HiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiveVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_hive_video_player;
    }

    @Override
    protected void initView(View view) {
        // The holder and adapter come first because bindMenu, initDanmu and initDlna hand views to
        // them. floatHandler is read here so that setPlayerType can bind it later.
        viewHolder = new ViewHolder(this, view);
        viewHolder.videoPlayer.setKeepScreenOn(true);
        adapter = new PlayerAdapter((Activity) getContext(), this, viewHolder.videoPlayer);
        floatHandler = FloatPlayerHandler.getInstance();
        bindMenu();
        initDanmu();
        initDlna();
        initCacheProvider();
    }

    /**
     * 绑定浮窗管理
     */
    public void bindFloatHandler(FloatPlayerHandler handler) {
        // Does nothing before setPlayerType has chosen a controller. initView does not call it, so
        // the float option is enabled only from setPlayerType or a later call.
        if (handler == null || controller == null) {
            return;
        }
        adapter.setFloatHandler(handler);
        controller.setFloatEnabled(true);
    }

    /**
     * 设置播放器控制器类型
     *
     * @param type 0=默认 1=简洁 2=小窗 3=直播
     */
    public void setPlayerType(int type) {
        // The old controller view is removed first so only one is attached. For a type outside 0
        // to 3, the controller stays whatever sampleController holds.
        viewHolder.controllerContainer.removeAllViews();
        controller = sampleController;
        if (type == 0) {
            if (defaultController == null) {
                defaultController = new PlayerControllerImpl(getContext());
            }
            controller = defaultController;
        }
        if (type == 1) {
            if (sampleController == null) {
                sampleController = new PlayerControllerSampleImpl(getContext());
            }
            controller = sampleController;
        }
        if (type == 2) {
            if (floatController == null) {
                floatController = new PlayerControllerFloatImpl(getContext());
            }
            controller = floatController;
        }
        if (type == 3) {
            if (liveController == null) {
                liveController = new PlayerControllerLiveImpl(getContext());
            }
            controller = liveController;
        }

        // Once the new controller is attached, it is handed to the adapter and the adapter is
        // reset. Binding the float handler then calls setFloatEnabled(true) on the new controller.
        viewHolder.controllerContainer.addView((View) controller);
        adapter.setController(controller);
        adapter.setLoading(castAvailable);
        adapter.setLocked(castAvailable);
        adapter.reset();
        bindFloatHandler(floatHandler);
    }

    private void bindMenu() {
        adapter.setMenu(viewHolder.menu);
    }

    /**
     * 初始化弹幕
     */
    public void initDanmu() {
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (provider == null) {
            return;
        }

        // The shared provider config is changed before createDanmuView, so the new view is built
        // with it.
        provider.getConfig().maxLines = -1;
        danmuView = provider.createDanmuView(getContext());
        // A missing provider or a null view leaves danmuView null; stopAll checks for that.
        if (danmuView == null) {
            return;
        }
        viewHolder.danmuContainer.addView((View) danmuView);
        adapter.setDanmuView(danmuView);
    }

    public void initDlna() {
        try {
            ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
            // The stub is inflated only when a cast provider exists, so dlna_controller_view is
            // found only then. Without it, dlnaView stays null and setDlnaVisible returns at once.
            // Any exception is only printed, and fields set before it keep their values.
            castAvailable = provider != null;
            if (provider != null) {
                viewHolder.castStub.inflate();
            }

            dlnaView = findViewById(R.id.dlna_controller_view);
            if (dlnaView != null) {
                dlnaView.setPlayer(this);
            }

            setDlnaVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存相关
     */
    private void initCacheProvider() {
        // When this is null, playUrl uses the URL as given.
        cacheProvider = ComponentManager.getInstance().getProvider(IVideoCacheProvider.class);
    }

    public void setControllerListener(OnControllerListener listener) {
        adapter.setControllerListener(listener);
    }

    @Override
    public void setDlnaVisible(boolean visible) {
        if (dlnaView == null) {
            return;
        }

        // The flag is stored only when a cast view exists, so without one isDlnaVisible stays
        // false. After inflation, ViewStub.setVisibility passes the value on to the inflated cast
        // view.
        dlnaVisible = visible;
        viewHolder.castStub.setVisibility(visible ? VISIBLE : GONE);
        dlnaView.refreshDeviceInfo(visible);
    }

    public void updateProgress(int mCurrentPosition, int duration) {
        // While casting, the stopped local player reports 0: the cast controller keeps the length it had.
        if (dlnaView != null && !dlnaVisible) {
            dlnaView.setDuration(mCurrentPosition);
        }
    }

    public boolean isDlnaVisible() {
        return dlnaVisible;
    }

    public IPlayerController getController() {
        return controller;
    }

    public CoreVideoPlayer getCoreVideoPlayer() {
        return viewHolder.videoPlayer;
    }

    public ViewGroup getOverlayContainer() {
        return viewHolder.overlayContainer;
    }

    public ViewGroup getSideContainer() {
        return viewHolder.sideContainer;
    }

    /**
     * 设置播放器状态监听
     */
    public void setPlayerStatusListener(PlayerAdapter.OnPlayerStatusListener listener) {
        adapter.setStatusListener(listener);
    }

    @Override
    public PlayerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置播放位置
     */
    public void seekTo(long milliseconds) {
        adapter.setPreviewLimit(milliseconds);
    }

    /**
     * 获取当前正在播放的URL
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 重置并清除状态
     */
    public void reset() {
        // Clears the adapter's URL and currentUrl but not the CoreVideoPlayer's own, so the core
        // player still ignores the same URL until it is stopped or released.
        if (adapter != null) {
            adapter.url = null;
        }
        currentUrl = null;
    }

    public void playIfValid(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || viewHolder == null) {
            return;
        }
        adapter.setTitle(playUrl);
    }

    /**
     * 播放URL
     */
    public void playUrl(String url) {
        DLog.d("播放链接:" + url);
        // The original URL is kept as currentUrl and given to the adapter for casting, while the
        // adapter and the core player get the cache proxy URL when a cache provider exists.
        // Example: with a proxy, getCurrentUrl returns the original address, not the proxy one.
        currentUrl = url;
        adapter.setCastUrl(currentUrl);

        if (cacheProvider != null) {
            url = cacheProvider.getProxyUrl(url);
        }
        adapter.setUrl(url);
        // CoreVideoPlayer.playUrl ignores a URL equal to its own current one, compared after
        // proxying, and it does not start playback.
        viewHolder.videoPlayer.playUrl(url);
        if (dlnaView != null) {
            dlnaView.updateCastVisibility();
        }
    }

    /**
     * 跳转到指定位置
     */
    public void seekToPosition(int position) {
        viewHolder.videoPlayer.seekTo(position);
    }

    @Override
    public void play() {
        // Resuming goes through the adapter, not the core player directly.
        adapter.resume();
    }

    public void stop() {
        adapter.pause();
    }

    /**
     * 全屏
     */
    public void enterFullscreen(boolean fitXY) {
        adapter.startCast(getContext(), null, fitXY);
    }

    /**
     * 播放视频并立即播放
     */
    public void playAndStart(String url) {
        // playUrl only sets the path, so start is needed to begin playback.
        playUrl(url);
        start();
    }

    /**
     * 开启播放
     */
    public void start() {
        viewHolder.videoPlayer.start();
    }

    public void stopAll() {
        // Resets the resume flag so the next resumePlayback only arms it instead of resuming the
        // stopped view.
        viewHolder.videoPlayer.setShouldResume(false);
        viewHolder.videoPlayer.stop();
        if (danmuView != null) {
            danmuView.clear();
        }
    }

    /**
     * 释放播放器及弹幕
     */
    public void release() {
        // Unlike stopAll, this does not call stop on the core player itself. The danmu provider is
        // looked up again rather than cached, and its clear runs on the shared provider.
        adapter.release();
        setControllerListener(null);
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (provider != null) {
            provider.clear();
        }
        DLog.d("-----------player has been destroyed---------");
    }

    /**
     * Lays the player out again after it moved between containers or changed size.
     */
    public void refreshLayout() {
        viewHolder.videoPlayer.getVideoView().requestLayout();
        requestLayout();
    }

    /**
     * getController is null until setPlayerType runs, so this throws before that.
     * BasePlayerActivity calls it from its lifecycle callbacks.
     */
    public boolean isFloatMode() {
        // 2 为小窗控制器
        return getController().getPlayerType() == 2;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes are passed on to the adapter.
        adapter.onConfigurationChanged(newConfig);
    }

    /**
     * Filled once in initView. castStub keeps the stub object even after inflation, and
     * setDlnaVisible relies on that.
     */
    public static class ViewHolder {
        final HiveVideoPlayer owner;
        public CoreVideoPlayer videoPlayer;
        public FrameLayout controllerContainer;
        public PlayerMenuImpl menu;
        public ViewStub castStub;
        public FrameLayout danmuContainer;
        public FrameLayout sideContainer;
        public FrameLayout overlayContainer;

        ViewHolder(HiveVideoPlayer owner, View view) {
            this.owner = owner;
            videoPlayer = view.findViewById(R.id.core_video_player);
            controllerContainer = view.findViewById(R.id.layout_controller);
            menu = view.findViewById(R.id.player_menu);
            castStub = view.findViewById(R.id.stub_dlna);
            danmuContainer = view.findViewById(R.id.layout_container);
            sideContainer = view.findViewById(R.id.layout_side);
            overlayContainer = view.findViewById(R.id.layout_overlay);
        }
    }
}
