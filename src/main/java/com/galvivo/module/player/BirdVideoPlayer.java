/*
 * Plays videos by first resolving the given url with CommonVideoParser and then passing the result
 * to the base HiveVideoPlayer. While parsing, or after a parse error, it places a BirdParseView in
 * the side container. If the hosting ActivityDetailPlayer was started with a "playUrl" extra, the
 * first playUrl call skips parsing and plays that url directly. After that, later calls parse as
 * usual. A start() that arrives before the delayed playback is remembered in pendingStart and
 * applied once the url is set. Float mode and a visible DLNA view stop play, stop and most of
 * release from reaching the base player.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.module.task.TaskHelper.TaskType;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.UrlUtils;

public class BirdVideoPlayer extends HiveVideoPlayer {

    private String url;
    private BirdParseView parseView;
    private IP2pProvider p2pProvider;
    private P2pInfoPopupWindow p2pPopup;
    private CommonVideoParser videoParser;
    /**
     * Set from onPlayableCheck during parsing and cleared at the start of each playUrl.
     */
    String parsedUrl;
    /**
     * Read once in initViews and cleared by the first startPlayback, so only one playback can take
     * the intent path.
     */
    private String intentUrl;
    /**
     * Cleared by every playUrl and set by start(); startPlayback uses it to decide whether to call
     * the base start after loading the url.
     */
    private boolean pendingStart = false;
    /**
     * Holds the last url given to the base player. It starts as an empty string, so the first real
     * url counts as a change and triggers a P2P report.
     */
    private String currentUrl2 = "";
    /**
     * Reads the extra only when the host is an ActivityDetailPlayer. Any other host, or a missing
     * intent, gives null, which makes playUrl parse.
     */
    private String getPlayUrlFromIntent() {
        if (getContext() instanceof ActivityDetailPlayer) {
            Intent intent = ((Activity) getContext()).getIntent();
            if (intent != null) {
                return intent.getStringExtra("playUrl");
            }
        }
        return null;
    }
    public BirdVideoPlayer(Activity activity) {
        super(activity);
    }

    public BirdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirdVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Kept here so that playUrl can later choose between the parse path and the direct path.
        intentUrl = getPlayUrlFromIntent();
        if (dlnaView != null) dlnaView.setProgressVisible(true);
    }

    @Override
    public void playUrl(String url) {
        // Resets the per-load state and hides the controller before any parsing starts.
        this.url = url;
        parsedUrl = null;
        pendingStart = false;
        controller.setVisibility(false, 0);

        // Looked up again on each call; when it is null, startP2pTask does nothing.
        p2pProvider = (IP2pProvider) ComponentManager.getInstance().getComponent(IP2pProvider.class);

        // Releases the previous parser before creating a new one, so this view holds only one
        // parser at a time.
        if (videoParser != null) videoParser.release();
        videoParser = CommonVideoParser.newInstance();
        if (TextUtils.isEmpty(intentUrl)) {
            videoParser.parse(false, this.url, new CommonVideoParser.OnParserListener() {
                @Override
                public void onParseStart(String sessionId) {
                    super.onParseStart(sessionId);
                    // Stops base playback and shows the parse view in state 0 while the new url is
                    // being resolved.
                    BirdVideoPlayer.super.stop();
                    BirdVideoPlayer.super.stopAll();
                    showParseView(0, null);
                }

                @Override
                public void onParseError(String url, String msg) {
                    super.onParseError(url, msg);
                    // Replaces the parsing view with the tip view (type 1) that shows the parser's
                    // message, and sets the progress to -1, 0.
                    removeParseView();
                    showParseView(1, msg);
                    updateProgress(-1, 0);
                }

                @Override
                public boolean onPlayableCheck(String url) {
                    super.onPlayableCheck(url);
                    // Keeps the candidate url and answers false for every candidate.
                    parsedUrl = url;
                    return false;
                }

                @Override
                public void onParseSuccess(String url) {
                    playAfterDelay(url);
                }
            });
        } else {
            // Replaces the stored url so that getCurrentUrl and bindMenu refer to the intent url.
            this.url = intentUrl;
            playAfterDelay(intentUrl);
        }
    }
    private void playAfterDelay(String url) {
        // Runs startPlayback on this view's message queue after 200 ms.
        postDelayed(() -> startPlayback(url), 200L);
    }

    private void startPlayback(String url) {
        // Reports only when the url differs from the previous one. Playing the same url twice in a
        // row reports once.
        if (!TextUtils.equals(url, currentUrl2)) startP2pTask();

        currentUrl2 = url;
        removeParseView();
        BirdVideoPlayer.super.playUrl(url);
        // The P2P info button is driven by the "uri" query parameter of the played url, not by the
        // whole url.
        setupParseButton(UrlUtils.getParam(url, "uri"));

        // Applies a start() that was requested before playback was ready. Clearing intentUrl makes
        // the next playUrl parse.
        if (pendingStart) BirdVideoPlayer.super.start();
        intentUrl = null;
    }
    public void bindMenu() {
        playUrl(url);
    }
    /**
     * Creates the view lazily and adds it full size (-1 is MATCH_PARENT) only while it is
     * detached, so repeated calls reuse one attached view.
     */
    private void showParseView(int type, String hint) {
        if (parseView == null) parseView = new BirdParseView(getContext());
        if (parseView != null && parseView.getParent() == null) {
            getSideContainer().addView(parseView, new FrameLayout.LayoutParams(-1, -1));
        }
        parseView.bind(this, type, hint);
    }
    final void removeParseView() {
        if (parseView != null && parseView.getParent() != null) {
            getSideContainer().removeView(parseView);
        }
    }
    @Override
    public void start() {
        pendingStart = true;
        super.start();
    }

    /**
     * Resumes the parser's download. In float mode or while DLNA is visible, the base play is
     * skipped.
     */
    @Override
    public void play() {
        if (videoParser != null) videoParser.resumeDownload();
        if (!isBlocked()) {
            super.play();
        }
    }

    @Override
    public void stop() {
        if (!isBlocked()) {
            super.stop();
        }
    }

    @Override
    public String getCurrentUrl() {
        return url;
    }
    /**
     * If the button is missing from the layout, or the converted url is empty, this returns and
     * leaves the button as it was. Otherwise it shows the button and lets a click open the P2P
     * popup for the converted url.
     */
    private void setupParseButton(String url) {
        String parsed = CommonVideoParser.toPlayableUrl(url);
        View container = viewHolder.controllerContainer.findViewById(R.id.btn_p2p_info);
        if (container == null || TextUtils.isEmpty(parsed)) return;
        container.setVisibility(TextUtils.isEmpty(parsed) ? View.GONE : View.VISIBLE);
        container.setOnClickListener(v -> onParseClicked(parsed, v));
    }
    private void onParseClicked(String url, View v) {
        showP2pInfo(url);
    }

    /**
     * Only an Activity host can open the popup. It is created once, anchored on the first child of
     * the content view, and is not shown again while already showing.
     */
    private void showP2pInfo(String url) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (p2pPopup == null) {
                p2pPopup = new P2pInfoPopupWindow(activity, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            }
            if (!p2pPopup.isShowing()) p2pPopup.show(url);
        }
    }
    private void stopP2pTimer() {
        if (p2pPopup != null) p2pPopup.stopTimer();
    }
    private void startP2pTask() {
        if (p2pProvider != null) {
            // reportP2pUrl runs on a pool thread and reads currentUrl2 at that moment, not the
            // value current when this was queued.
            ThreadPools.getInstance().execute(() -> reportP2pUrl());
        }
    }
    private void reportP2pUrl() {
        p2pProvider.reportUrl(UrlUtils.getParam(currentUrl2, "uri"));
    }
    private boolean isBlocked() {
        return isFloatMode() || isDlnaVisible();
    }
    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void release() {
        // The watch-video task and the parser release run on every release; the base release, the
        // timer stop and the final P2P report run only when not blocked.
        TaskHelper.getInstance().executeTask(TaskType.WATCH_VIDEO);
        if (videoParser != null) videoParser.release();
        if (!isBlocked()) {
            super.release();
            stopP2pTimer();
            startP2pTask();
        }
    }

    /**
     * Only resumes the parser's download.
     */
    public void initCacheProvider() {
        if (videoParser != null) videoParser.resumeDownload();
    }
}
