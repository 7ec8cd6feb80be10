/*
 * Full-screen player that plays a local file or remote URL while resolving it into a playable
 * address. launch trims and checks the URI, rejects missing local files, and picks this activity
 * or the portrait player from the last orientation saved in SPTools. initPlayer registers for DLNA
 * events, reads the url (intent data overrides the extra), configures the HiveVideoPlayer, starts
 * the advert view and runs CommonVideoParser. Two async paths meet here: parser success stores
 * parsedUrl, and the advert's onFinished sets parseFinished, and whichever comes last starts
 * playback. The player stops in onPause, plays in onResume and is released in onDestroy, which
 * also runs the watch-video task.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.views.LayoutProgress;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.SPTools;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen player that parses the video url before playback
 */
public class ActivityHorizontalPlayer extends BaseFragmentActivity
    implements PlayerExtraView.OnAdvListener {
    /**
     * Set when the screen-mode button is tapped. The next configuration change reads it and then
     * always clears it.
     */
    boolean restoreOnRotate = false;
    /**
     * True once the advert listener's onFinished has run. It decides whether a parsed URL is
     * started or only loaded.
     */
    boolean parseFinished = false;

    private LayoutProgress progressLayout;
    private SwitchImageView lockToggle;
    /**
     * Taken from the "url" extra, or from the intent data when present.
     */
    private String url;
    /**
     * Written by OnParserListenerImpl when parsing succeeds; package-visible for that
     * reason.
     */
    String parsedUrl;

    /**
     * Package-visible so the nested listeners can reach the player and advert view.
     */
    ViewHolder viewHolder;
    private OnControllerListenerImpl controllerListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_horizontal_player;
    }

    @Override
    protected void setupWindow(Bundle savedInstanceState) {
        super.setupWindow(savedInstanceState);
        // Android requires requestWindowFeature before any content is set, so this hook must run
        // before the layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(@NonNull DLNAEvent event) {
        // Type 0 stops playback and shows the DLNA overlay, type 2 hides it, and any other type is
        // ignored.
        if (event.type == 0) {
            viewHolder.videoPlayer.stopAll();
            viewHolder.videoPlayer.setDlnaVisible(true);
        }
        if (event.type == 2) {
            viewHolder.videoPlayer.setDlnaVisible(false);
        }
    }

    @Override
    protected void initPlayer(Bundle savedInstanceState) {
        viewHolder = new ViewHolder(this);
        // Registered here and unregistered in onDestroy. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);

        url = getIntent().getStringExtra("url");
        // Reset on every init, so an earlier advert completion never counts for this screen.
        parseFinished = false;
        // The intent data URI, when present, replaces the "url" extra.
        readUriFromIntent();

        viewHolder.videoPlayer.setPlayerType(0);
        viewHolder.container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        lockToggle = viewHolder.videoPlayer.findViewById(R.id.f);
        styleLockButton();
        // Runs after readUriFromIntent, so the button reflects the final url.
        bindParsedUrlButton(url);

        controllerListener = new OnControllerListenerImpl(this);
        // One object serves as both the controller listener and the status listener.
        viewHolder.videoPlayer.setControllerListener(controllerListener);
        viewHolder.videoPlayer.setPlayerStatusListener(controllerListener);
        viewHolder.videoPlayer.playIfValid(getIntent().getStringExtra("name"));

        // Progress layout
        progressLayout = viewHolder.videoPlayer.findViewById(R.id.O);
        // The progress bar thumb is hidden in this player.
        progressLayout.setThumbVisible(false);
        viewHolder.extraView.findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        // This activity is the advert listener, so the advert ending calls onFinished.
        PlayerExtraView.playAdv(viewHolder.extraView, this);

        // parse video url
        CommonVideoParser.newInstance().parse(true, url, new OnParserListenerImpl(this));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onFinished() {
        parseFinished = true;
        // If the parser has not succeeded yet, nothing starts here. onParseSuccess will later see
        // parseFinished as true and start playback itself.
        if(!TextUtils.isEmpty(parsedUrl)){
            viewHolder.videoPlayer.start();
        }
    }

    @Override
    public void setImmersiveStatusBar(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The full data URI string replaces the url read from the extra.
     */
    private void readUriFromIntent() {
        if (getIntent().getData() != null) {
            this.url = getIntent().getData().toString();
        }
    }

    private void bindParsedUrlButton(final String url) {
        // This local value comes from toPlayableUrl on the raw url and hides the parsedUrl field,
        // which the parser fills later.
        String parsedUrl = CommonVideoParser.toPlayableUrl(url);

        final View btnView = viewHolder.videoPlayer.viewHolder.controllerContainer.findViewById(R.id.btn_p2p_info);
        // If the player's controller has no p2p info button, there is nothing to bind.
        if (btnView == null) {
            return;
        }

        // The button is shown only when a playable URL exists.
        btnView.setVisibility(TextUtils.isEmpty(parsedUrl) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(parsedUrl)) {
            return;
        }

        btnView.setOnClickListener(v -> showP2pInfo(parsedUrl, v));
    }

    private IThunderProvider thunderProvider;

    private P2pInfoPopupWindow p2pPopup;

    private void showP2pInfo(final String url, View btnView) {
        // The popup is created once and reused. show is skipped while it is already on screen, so
        // repeated taps do not stack popups.
        if (p2pPopup == null) {
            p2pPopup = new P2pInfoPopupWindow(this, viewHolder.container);
        }
        if (!p2pPopup.isShowing()) {
            p2pPopup.show(url);
        }
    }

    private void styleLockButton() {
        lockToggle.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        // Both states use the same icon, so the image does not change with the toggle state.
        lockToggle.setOnImageResource(R.mipmap.ic_player_lock);
        lockToggle.setOffImageResource(R.mipmap.ic_player_lock);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a rotation to portrait after a screen-mode tap moves playback to the float window,
        // after a 500 ms delay. Because the flag is cleared on every change, an unrelated later
        // rotation does nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
            restoreOnRotate) {
            viewHolder.videoPlayer.postDelayed(this::switchToFloatWindow, 500);
        }
        restoreOnRotate = false;
        // The saved orientation is what launch uses to choose the landscape or portrait player
        // next time.
        SPTools.getInstance().putInt("configuration_orientation", getResources().getConfiguration().orientation);
    }

    /**
     * Switch to float player
     */
    private void switchToFloatWindow() {
        // Hands this activity's player to the float window handler.
        FloatPlayerHandler.getInstance().attachPlayer(viewHolder.videoPlayer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initPlayer, the new url is played directly without running the parser again.
        url = intent.getStringExtra("url");
        viewHolder.videoPlayer.playAndStart(url);
        viewHolder.videoPlayer.playIfValid(intent.getStringExtra("name"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops in onPause and resumes in onResume, so it never runs while the screen is
        // hidden.
        viewHolder.videoPlayer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewHolder.videoPlayer.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        viewHolder.videoPlayer.release();
        // The watch-video task runs after the player is released, once per destroyed player
        // screen.
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.WATCH_VIDEO);
    }

    public static void launch(Context ctx, String uri, String name) {
        // An empty or null uri starts nothing.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        uri = uri.trim();
        // Type 0 is checked as a local path. A missing file shows a toast and starts nothing.
        if (CommonVideoParser.getUrlType(uri) == 0) {
            File file = new File(uri);
            if (!file.exists()) {
                CommonToast.showToast("文件不存在，可能已被删除！");
                return;
            }
        }

        // With no saved value, the default is landscape, so the first launch opens this activity.
        int type = SPTools.getInstance().getInt("configuration_orientation", Configuration.ORIENTATION_LANDSCAPE);

        Intent intent = new Intent();
        intent.setClass(ctx, type == Configuration.ORIENTATION_LANDSCAPE? ActivityHorizontalPlayer.class : ActivityPortraitPlayer.class);
        intent.putExtra("url", Uri.parse(uri).toString());
        intent.putExtra("name", name);
        ctx.startActivity(intent);
    }

    static class OnParserListenerImpl extends CommonVideoParser.OnParserListener {
        final ActivityHorizontalPlayer outerPlayer;

        OnParserListenerImpl(ActivityHorizontalPlayer outerPlayer) {
            this.outerPlayer = outerPlayer;
        }

        @Override
        public void onParseSuccess(String url) {
            outerPlayer.parsedUrl = url;
            // The 500 ms delay lets the advert state settle, and parseFinished is read when the
            // delay ends. If the advert is done by then, playback starts; otherwise the URL is
            // only loaded, and onFinished starts it.
            outerPlayer.viewHolder.videoPlayer.postDelayed(() -> {
                if (outerPlayer.parseFinished) {
                    outerPlayer.viewHolder.videoPlayer.playAndStart(outerPlayer.parsedUrl);
                } else {
                    outerPlayer.viewHolder.videoPlayer.playUrl(outerPlayer.parsedUrl);
                }
            }, 500);
        }
    }

    /**
     * Most callbacks return false. onBackClick finishes the activity and returns true, and
     * onScreenModeClick records the tap for onConfigurationChanged.
     */
    public static class OnControllerListenerImpl implements OnControllerListener, PlayerAdapter.OnPlayerStatusListener {
        final ActivityHorizontalPlayer activity;

        public OnControllerListenerImpl(ActivityHorizontalPlayer activity) {
            this.activity = activity;
        }

        @Override
        public boolean onBackClick(View v) {
            activity.finish();
            return true;
        }

        @Override
        public boolean onScreenModeClick(View v) {
            activity.restoreOnRotate = true;
            return false;
        }

        public boolean onViewTapped(View v) {
            return false;
        }

        public boolean onViewLongPressed(View v) {
            return false;
        }

        public void onPlayerModeChanged(int mode) {

        }

        public boolean onGestureScroll(View v, int mode, float distance) {
            return false;
        }

        public boolean onFocusChanged(View v, boolean focus) {
            return false;
        }

        public boolean onSlideStateChanged(View v, boolean state) {
            return false;
        }

        public boolean onSingleTap(View v) {
            return false;
        }

        @Override
        public boolean onDoubleTap(View v) {
            return false;
        }

        public void onSeekProgress(float percent) {

        }

        public boolean onLockToggle(View v) {
            return false;
        }

        @Override
        public void onStatusChanged(int status, Object extras) {
            if (!activity.viewHolder.videoPlayer.isDlnaVisible()) {
                // Status 4 enables the pause advert and any other status disables it. This happens
                // only while the DLNA overlay is hidden.
                PlayerExtraView.setPauseAdvEnabled(activity.viewHolder.extraView, status == 4);
            }
        }

        public int getPlayerType() {
            // Matches the setPlayerType(0) call made in initPlayer.
            return 0;
        }

        public boolean onShareClick(View v) {
            return false;
        }

        public int getControllerMode() {
            return 0;
        }
    }

    /**
     * Finds the player, advert view and container in the activity's content view.
     */
    static class ViewHolder {
        HiveVideoPlayer videoPlayer;
        PlayerExtraView extraView;
        FrameLayout container;

        ViewHolder(@NonNull BaseFragmentActivity activity){
            videoPlayer = activity.findViewById(R.id.video_player);
            extraView = activity.findViewById(R.id.player_extra_view);
            container = activity.findViewById(R.id.layout_container);
        }
    }
}
