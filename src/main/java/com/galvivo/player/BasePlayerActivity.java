/*
 * Hosts a HiveVideoPlayer in the player container of the activity_base_player layout and puts a
 * view supplied by the subclass into the content container. initViews builds these pieces in a
 * fixed order and then hands off to setupContent. The four abstract hooks supply the content view,
 * the controller type passed to setPlayerType and the height used for the player area. onResume,
 * onStop and onDestroy play, stop and release the player only while it is neither in the float
 * controller mode nor showing the cast controller; in those modes the player is left untouched.
 * Orientation changes switch the system UI between immersive fullscreen and a layout drawn behind
 * transparent bars.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galvivo.base.BaseActivity;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.utils.ViewUtils;

public abstract class BasePlayerActivity extends BaseActivity {

    /**
     * 视频播放器组件
     */
    protected HiveVideoPlayer videoPlayer;

    /**
     * 弹幕管理提供者
     */
    protected IDanmuManagerProvider danmuProvider;
    /**
     * Created once in initViews; every later step reaches the three containers through it.
     */
    protected BaseViewHolder viewHolder;

    @Override
    protected void initViews() {
        // The holder comes first because initLayout and initPlayer size or fill its containers.
        // BaseViewHolder finds them by id on the activity, so the activity_base_player layout must
        // already be the content view here, or the fields are null and the next steps throw.
        viewHolder = new BaseViewHolder(this);
        initLayout();
        initPlayer();
        initDanmuProvider();
        // createContentView runs after initPlayer and initDanmuProvider, so a subclass can already
        // use videoPlayer and danmuProvider there. setupContent runs last, once the content view
        // is attached.
        attachContentView(createContentView());
        setupContent();
    }

    /**
     * 初始化布局
     */
    protected void initLayout() {
        // The player container gets the subclass height and the content container is pushed down
        // by the same amount, so in portrait the content starts where the player area ends.
        // onConfigurationChanged restores these same values when the screen returns to portrait.
        ViewUtils.setHeight(viewHolder.playerContainer, getStatusBarHeight());
        ViewUtils.setMargins(viewHolder.contentContainer, 0, getStatusBarHeight(), 0, 0);
    }

    /**
     * 初始化弹幕相关
     */
    private void initDanmuProvider() {
        // Only stored for subclasses and never read in this class; HiveVideoPlayer null-checks the
        // same lookup.
        danmuProvider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // The activity itself is passed because HiveVideoPlayer casts its context to Activity when
        // it builds its PlayerAdapter.
        videoPlayer = new HiveVideoPlayer(this);
        viewHolder.playerContainer.addView(videoPlayer);
        // The type picks the controller. Type 2 is the float controller, which makes isFloatMode
        // true and turns off the lifecycle handling below.
        videoPlayer.setPlayerType(getPlayerType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped in float mode or while the cast controller is shown. play forwards to
        // PlayerAdapter.resume.
        if (!videoPlayer.isFloatMode() && !videoPlayer.isDlnaVisible()) {
            videoPlayer.play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop forwards to PlayerAdapter.pause, so the local player is paused rather than torn
        // down.
        if (!videoPlayer.isFloatMode() && !videoPlayer.isDlnaVisible()) {
            videoPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released only when no float window or cast controller is using it, but the
        // shared FloatPlayerHandler singleton is released on every destroy.
        if (!videoPlayer.isFloatMode() && !videoPlayer.isDlnaVisible()) {
            videoPlayer.release();
        }
        FloatPlayerHandler.getInstance().release();
        super.onDestroy();
    }

    /**
     * 将内容布局添加到内容容器
     */
    protected void attachContentView(View contentView) {
        // Called once from initViews. The view fills the content container, whose top margin
        // initLayout has already set.
        viewHolder.contentContainer.requestLayout();
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        viewHolder.contentContainer.addView(contentView, lp);
    }


    @Override
    public void setImmersiveStatusBar(Context context) {
        // On API 21 and up the translucent flags are cleared, the window draws transparent bars
        // itself, and the layout flags let content extend under them. This is why initLayout
        // offsets the content by getStatusBarHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // This runs only on API 19 and 20. The context must be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources, not from newConfig, and any other
        // value, such as undefined, changes nothing. In landscape the player container becomes
        // full height while the content margin stays as in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreenUi();
            ViewUtils.setHeight(viewHolder.playerContainer, FrameLayout.LayoutParams.MATCH_PARENT);
            ViewUtils.setMargins(viewHolder.contentContainer, 0, getStatusBarHeight(), 0, 0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreenUi();
            ViewUtils.setHeight(viewHolder.playerContainer, getStatusBarHeight());
            ViewUtils.setMargins(viewHolder.contentContainer, 0, getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * 进入全屏
     */
    private void enterFullscreenUi() {
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge, and the LAYOUT flags
        // stop the layout from jumping when the bars reappear.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    /**
     * 退出全屏
     */
    private void exitFullscreenUi() {
        // Only the layout flags remain, so the bars show again over the content, as
        // setImmersiveStatusBar left them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_player;
    }

    protected abstract View createContentView();

    protected abstract void setupContent();

    /**
     * Passed to HiveVideoPlayer.setPlayerType; see its type codes.
     */
    protected abstract int getPlayerType();

    /**
     * Used as the player container height and the content top margin in portrait, and as the
     * content top margin in landscape.
     */
    protected abstract int getStatusBarHeight();

    /**
     * A field stays null if the layout has no view with that id. floatContainer is looked up but
     * not read in this class.
     */
    public static class BaseViewHolder {
        public FrameLayout contentContainer;
        public FrameLayout playerContainer;
        public FrameLayout floatContainer;

        BaseViewHolder(Activity activity) {
            contentContainer = activity.findViewById(R.id.layout_container);
            playerContainer = activity.findViewById(R.id.layout_player);
            floatContainer = activity.findViewById(R.id.layout_float);
        }
    }
}
