/*
 * Drives a movie detail page that pairs a HiveVideoPlayer supplied from outside with episode,
 * info, comment and danmu views. The host calls bindPlayer; loadMovie then fetches the drama,
 * fills empty episode paths and binds every card. When autoPlay is set, it picks an episode
 * through selectVideoByPath, which leads to selectVideo and playVideo, and passes resumeForDrama
 * to PlayerExtraView.checkConsume as the callback that restores saved progress. The fields drama,
 * video and videoPath hold the current selection, which player callbacks, EventBus subscribers and
 * lifecycle methods all read. EventBus registration lasts from onCreate to onDestroy, and progress
 * is written to the record store in onStop and when a playback starts from the beginning.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieSpotGridCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.MovieFreeEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigDrama;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.ShareHelper;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DanmuCommentView;
import com.galvivo.views.DialogCastTips;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.episode_pager.EpisodePagerLayout;
import com.galvivo.views.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片播放页面(详细)
 */

public class PlayerDetailFragment extends BaseFragment implements PlayerAdapter.OnPlayerStatusListener,
        EpisodePagerLayout.OnEpisodeItemListener {

    /**
     * Injected by bindPlayer rather than found in this fragment's layout; onResume, onPause,
     * onDestroy and the player callbacks dereference it, so bindPlayer must run before them.
     */
    HiveVideoPlayer player;
    /**
     * Stays -1 until loadMovie sets it; resumePlayback uses it with videoPath as the key for the
     * saved progress.
     */
    int dramaId = -1;
    /**
     * Path of the episode being played; onEpisodeSelected compares it against episode paths,
     * resumePlayback and saveProgress use it as the record key, and an empty value makes
     * saveProgress write nothing.
     */
    String videoPath = "";
    DramaBean drama;
    /**
     * Current episode; applyVideo resets its curTime to 0, onProgressChanged keeps it updated, and
     * onStatusChanged seeks to it on status 2.
     */
    DramaVideosBean video;

    PlayerDetailFragment.ViewHolder viewHolder;
    PlayerExtraView extraView;

    private FeedbackTextButton feedbackButton;
    private TextView searchButton;
    private TextView retryButton;

    /**
     * When false, applyDrama binds the cards but starts no episode.
     */
    private boolean autoPlay = true;
    /**
     * resumePlayback overwrites this from the record store, so a value passed to setSavedPosition
     * is replaced on the next resume.
     */
    private int savedPosition;

    /**
     * Set once onPreviewExpired has fired; while true the free-tips card is not shown again, and
     * resumeAfterShare acts. It is reset only after a share unlocks playback.
     */
    boolean previewShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so the @Subscribe methods receive events for the fragment's
        // whole life, including while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // ViewHolder also builds the detail and comment pagers, so the cards it looks up inside
        // detailPager only exist after this runs.
        viewHolder = new ViewHolder(this, getContentView());
        viewHolder.statefulLayout.setAnimateStateChange(true);
    }

    /**
     * 绑定播放器
     */
    public void bindPlayer(HiveVideoPlayer player) {
        this.player = player;

        // These buttons are looked up in the player's view, not the fragment's layout, and their
        // click handlers read drama, so they rely on a successful loadMovie.
        feedbackButton = this.player.findViewById(R.id.Z);

        searchButton = this.player.findViewById(R.id.H);
        retryButton = this.player.findViewById(R.id.do_);
        retryButton.setOnClickListener(view -> retryPlayback(view));
        searchButton.setOnClickListener(view -> openSearch(view));

        if (this.player != null) {
            this.player.setPlayerType(0);
            // Routes status changes to onStatusChanged and progress, cast and preview-expiry
            // callbacks to controllerListener.
            this.player.setPlayerStatusListener(this);
            this.player.setControllerListener(controllerListener);
        }
    }

    private void retryPlayback(View view) {
        ((BirdVideoPlayer) player).bindMenu();
        // The injected player must be a BirdVideoPlayer for the cast on the line above to succeed.
        StatisticsHelper.instance.trackPlay("播放重试", drama.getName());
    }

    private void openSearch(View view) {
        ActivitySearch.launchWithKey(getContext(), drama.getName());
        StatisticsHelper.instance.trackPlay("播放搜索", drama.getName());
    }

    public void setExtraView(PlayerExtraView extraView) {
        if (extraView == null) {
            return;
        }
        this.extraView = extraView;
    }

    /**
     * @param extra 额外参数
     */
    @Override
    public void onStatusChanged(int status, Object extra) {

        // Status -1 only shows a toast, and only when an episode is expanded. Status 4 sets up the
        // cache provider through the BirdVideoPlayer cast.
        if (status == -1) {
            if (viewHolder.episodeCard.hasExpandedEpisode()) {
                CommonToast.showToast("播放出错，正在尝试其他播放源…");
            }
        } else if (status == 4) {
            ((BirdVideoPlayer) player).initCacheProvider();
        } else if (status == 2 && player.getCoreVideoPlayer().getCurrentPosition() != (int) video.getCurTime()) {
            // Each finished seek reports status 2 again, so only a position not yet reached seeks.
            player.seekToPosition((int) video.getCurTime());
        }
        DLog.d("onPlayerStatusChanged status=" + status);
        // While casting, the pause-ad state is left alone; otherwise pause ads are enabled for
        // status 4 and disabled for every other status.
        if (!player.isDlnaVisible()) {
            PlayerExtraView.setPauseAdvEnabled(extraView, status == 4);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 加载影片
     */
    public void loadMovie(int id, String path) {
        // The spinner stays until onSuccess switches to content; on failure it is replaced by the
        // error view's retry button.
        viewHolder.statefulLayout.showProgress();
        this.dramaId = id;
        this.videoPath = path;
        BirdApiService.getDataApi()
                .getDramaDetail(id + "", BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpStateListener<DramaBean>() {
                    @Override
                    public void onSuccess(DramaBean dramaBean) throws Throwable {
                        // A null body here, or a drama with no videos in applyDrama, throws before
                        // showContent, so the content view is not shown in those cases.
                        if (dramaBean == null) {
                            throw new BaseException("获取影片详情出错！");
                        }
                        // Paths are filled before the cards bind, so the episode card,
                        // selectVideoByPath and playUrl see a non-empty path.
                        bindEpisodes(dramaBean);
                        applyDrama(dramaBean);
                        viewHolder.statefulLayout.showContent();
                    }

                    @Override
                    public boolean onFailure(Throwable th) {
                        th.printStackTrace();
                        // The retry button reruns loadMovie with the dramaId and videoPath stored
                        // in the fields, which hold the arguments of the failed call.
                        viewHolder.statefulLayout.setLoadingListener(null);
                        viewHolder.statefulLayout.findViewById(R.id.g).setOnClickListener(view -> onRetryClick(view));
                        return super.onFailure(th);
                    }

                    private void onRetryClick(View view) {
                        loadMovie(dramaId, videoPath);
                    }
                });
        // The spot grid is bound with the raw id at once, whether or not the detail request
        // succeeds.
        CardItemData itemData = new CardItemData();
        itemData.setData(id);
        viewHolder.spotGridCard.bindData(itemData);
    }

    private void bindEpisodes(DramaBean dramaBean) {
        // Both the playable videos and the download list get placeholder paths.
        CollectionUtil.forEach(dramaBean.getVideos(), PlayerDetailFragment::ensureVideoPath);
        CollectionUtil.forEach(dramaBean.getDownloads(), PlayerDetailFragment::ensureDefaultPath);
    }

    /**
     * 避免路径为null而出现一些问题
     */
    private static void ensureVideoPath(DramaVideosBean video) {
        // TextUtils.isEmpty covers both null and "", so either is replaced by the fixed
        // placeholder.
        if (TextUtils.isEmpty(video.getPath())) {
            video.setPath("http://");
        }
    }

    /**
     * 避免路径为null而出现一些问题
     */
    private static void ensureDefaultPath(DramaVideosBean video) {
        if (TextUtils.isEmpty(video.getPath())) {
            video.setPath("http://");
        }
    }

    private void applyDrama(DramaBean data) throws BaseException {
        // Stored in the field first, so cards and listeners that run during binding can read
        // this.drama.
        DramaBean drama = this.drama = data;

        // The VIP limit is applied before any episode is selected, so the player already has its
        // limit when playback starts.
        applyVipLimit(drama);
        viewHolder.episodeCard.setEpisodeListener(this);
        viewHolder.detailCard.bindData(new CardItemData(data));
        viewHolder.infoCard.bindData(new CardItemData(data));
        viewHolder.episodeCard.bindData(new CardItemData(data));
        viewHolder.extraCard.bindData(new CardItemData(data));
        viewHolder.tagsCard.bindData(new CardItemData(data));
        // The cards are bound before this check, so the page still shows the drama's details when
        // the exception reports that it has no play address.
        if (drama == null || drama.getVideos() == null || drama.getVideos().isEmpty()) {
            throw new BaseException("该影片暂无播放地址!");
        }
        if (autoPlay) {
            selectVideoByPath(videoPath);
        }
        // refreshHost and the feedback info run only when no exception was thrown above.
        viewHolder.episodeCard.refreshHost();
        feedbackButton.setVideoInfo(drama.getId(), drama.getName());
    }


    private void selectVideoByPath(String path) {
        // videoPath is updated even when drama is null, so a later applyDrama call selects this
        // path.
        videoPath = path;
        if (drama == null) {
            return;
        }
        DramaVideosBean bean;
        String url;
        // 路径在剧集中则播放该集,否则从剧集选取可用集播放
        for (int i = 0; i < drama.getVideos().size(); i++) {
            // Example: with videos at paths p1 and p2, a path of p2 matches index 1, which is
            // selected and played, and the method returns. A path of x matches nothing and falls
            // through to pickPlayable. TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(drama.getVideos().get(i).getPath(), path)) {
                viewHolder.episodeCard.setSelectedEpisode(path);
                selectVideo(drama.getVideos().get(i));
                return;
            }
        }
        bean = CommonVideoParser.pickPlayable(drama.getVideos());

        // pickPlayable's choice overwrites videoPath, so the progress lookup in resumePlayback
        // uses the episode actually played.
        url = videoPath = bean.getPath();
        viewHolder.infoCard.setPath(videoPath);
        viewHolder.episodeCard.setSelectedEpisode(url);
        player.stop();
        selectVideo(bean);
    }

    /**
     * 播放下一集
     */
    final void notifyNextEpisode() {
        // Only shows a toast; it does not itself start another episode.
        if (viewHolder.episodeCard.hasSelectedEpisode()) {
            CommonToast.showToast("开始播放下一集");
        }
    }
    
    private void playVideo(DramaVideosBean bean) {
        // Does nothing while no player is bound.
        if (player == null) {
            return;
        }
        // applyVideo runs before playUrl, so video, the danmu view and the danmu config point at
        // the new episode when playback starts.
        applyVideo(bean);
        PlayerExtraView.setPauseAdvEnabled(extraView, false);

        player.stop();
        player.playUrl(bean.getPath());

    }

    public void selectVideo(DramaVideosBean bean) {
        // Comments and the extra card update even when playVideo returns early because no player
        // is bound.
        viewHolder.commentPager.loadComments(drama, bean);
        viewHolder.extraCard.setVideo(bean);

        playVideo(bean);

        // Playback resumes from the record only through this callback.
        PlayerExtraView.checkConsume(extraView, drama, this::resumeForDrama);
    }

    /**
     * Ignores its argument; it exists to match the callback shape that checkConsume expects.
     */
    private void resumeForDrama(DramaBean data) {
        resumePlayback();
    }

    public void resumePlayback() {
        if (drama != null) {
            StatisticsHelper.instance.trackPlay("播放事件", drama.getName());
        }
        // The lookup follows whatever path selectVideoByPath settled on.
        savedPosition = VideoRecordService.getProgress(dramaId, videoPath);

        // 是否投屏
        if (player.isDlnaVisible()) {
            // While casting, the current URL and the saved position go to the cast provider and
            // the local player is not started; with no cast provider registered, nothing plays.
            ICastProvider castProvider = ComponentManager.getInstance()
                    .getProvider(ICastProvider.class);
            if (castProvider != null) {
                castProvider.play(player.getCurrentUrl(), drama.getName(), null);
                castProvider.seek(savedPosition, null);
            }
            return;
        }

        player.start();

        // Example: a saved 90000 shows the toast, sets video's curTime to 90000 so the status-2
        // check in onStatusChanged targets it, then seeks. A saved 0 instead writes a record at
        // the current position.
        if (savedPosition > 0) {
            // 从播放记录播放
            CommonToast.showToast("上次播放到" + StringUtils.formatDuration(savedPosition));

            if (video != null) {
                video.setCurTime(savedPosition);
            }
            player.seekToPosition(savedPosition);
        } else {
            // 从头开始播放
            saveProgress();
        }
    }

    private void applyVideo(DramaVideosBean video) {
        this.video = video;
        // Reset to 0 so the status-2 seek targets the start until a saved position or progress
        // updates it.
        this.video.setCurTime(0);

        viewHolder.danmuView.setVideo(this.video);
        viewHolder.danmuView.setCommentPager(this.viewHolder.commentPager);

        IDanmuManagerProvider danmuProvider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        // Skipped when no danmu provider is registered; otherwise the returned config gets this
        // episode's drama id and title.
        if (danmuProvider != null) {
            DanmuConfig config = danmuProvider.getConfig();
            config.movieId = video.getDramaId();
            config.movieKey = video.getTitle();
        }
    }


    public DramaVideosBean getCurrentVideo() {
        return video;
    }

    /**
     * 停止播放器
     */
    public void stopPlayback() {
        if (player == null) {
            return;
        }
        // Stops first, then stopAll.
        pausePlayer();

        player.stopAll();
    }

    /**
     * 停止播放器
     */
    public void pausePlayer() {
        if (player == null) {
            return;
        }
        player.stop();
    }

    public HiveVideoPlayer getPlayer() {
        return player;
    }

    /**
     * 选择剧集item
     */
    @Override
    public void onEpisodeSelected(DramaVideosBean video) {
        // 若当前选择的剧集是正在播放的，则弹出播放器的剧集面板
        if (video.getPath().equals(videoPath)) {
            // Reselecting the playing episode only scrolls the list; a different path goes through
            // selectVideoByPath, which stops and restarts the player.
            viewHolder.episodeCard.scrollToPlaying();
            return;
        }
        selectVideoByPath(video.getPath());
    }

    /******************************************************************
     * 事件
     ******************************************************************/

    @Override
    public void onSourceListToggled(boolean isReloading) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent event) {
        // The container is made visible before opening, but hidden only in onAnimationEnd, so the
        // drawer can animate out before it disappears.
        if (event.show) {
            viewHolder.drawerContainer.setVisibility(View.VISIBLE);
            // 展开影片简介
            viewHolder.movieDrawer.open((DrawerListener) null);
        } else {
            // 关闭影片简介
            viewHolder.movieDrawer.close(new DrawerListener() {
                @Override
                public void onAnimationEnd(View v) {
                    viewHolder.drawerContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentDetailEvent event) {
        if (event.show) {
            // The comment is bound before the drawer opens, so it slides up already showing its
            // content.
            viewHolder.drawerContainer.setVisibility(View.VISIBLE);
            // 展开评论详情
            viewHolder.commentDetail.bindComment(new CardItemData(event.comment));
            viewHolder.commentDrawer.open((DrawerListener) null);
        } else {
            // 关闭评论详情
            viewHolder.commentDrawer.close(new DrawerListener() {
                @Override
                public void onAnimationEnd(View v) {
                    viewHolder.drawerContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(DLNAEvent event) {
        // Type 0 stops local playback, turns off pause ads and marks DLNA as visible, which
        // switches resumePlayback to the cast provider; type 2 clears that flag; other types are
        // ignored.
        if (event.type == 0) {
            pausePlayer();
            PlayerExtraView.setPauseAdvEnabled(extraView, false);
            getPlayer().setDlnaVisible(true);
            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.MOVIE_CAST);
            if (drama != null) {
                StatisticsHelper.instance.trackCast("投屏", drama.getName());
            }
        }

        if (event.type == 2) {
            // 退出投屏，刷新播放器
            getPlayer().setDlnaVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaDownloadEvent(DramaDownloadEvent event) {
        // Passes the current drama, video and path, any of which may still be null before loading
        // finishes.
        DownloadPlayerCenter.showDownloadDetector(getContext(), drama , video , videoPath);
    }

    /**
     * 生命周期
     */

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback on every resume.
        player.play();

        DialogCastTips.notifyShareResult(getActivity());

        // Runs after play, so an expired, unshared preview ends with the player stopped again.
        resumeAfterShare();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player == null) {
            return;
        }
        // Stops before saving, so the recorded position is where playback stopped.
        player.stop();
        saveProgress();
    }

    private void saveProgress() {
        CoreVideoPlayer mediaPlayer = player.getCoreVideoPlayer();
        // Writes only with a core player, a loaded drama and a non-empty path; a followed drama's
        // follow entry is also updated with this path and zero values.
        if (mediaPlayer != null && drama != null && !TextUtils.isEmpty(videoPath)) {
            if (VideoFollowService.getFollow(drama.getId()) != null) {
                VideoFollowService.saveFollow(drama, videoPath, 0.0f, 0.0f);
            }
            VideoRecordService.saveRecord(drama, videoPath, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event handler runs against a player that is being released.
        EventBus.getDefault().unregister(this);
        stopPlayback();
        player.release();

        FloatPlayerHandler.getInstance().release();
        super.onDestroy();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        // Back is handled in order: image preview, movie drawer, comment drawer, then playback
        // state 0, which forces portrait and sets controller mode 1. True means consumed; false
        // leaves back handling to the caller.
        if (PreviewImageView.Companion.isShowing()) {
            PreviewImageView.Companion.dismiss();
            return true;
        }

        if (viewHolder.drawerContainer.getVisibility() == View.VISIBLE) {
            if (viewHolder.movieDrawer.getState() == DrawerView.STATE.UP) {
                viewHolder.movieDrawer.close(new DrawerListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        viewHolder.drawerContainer.setVisibility(View.GONE);
                    }
                });
                return true;
            }
            if (viewHolder.commentDrawer.getState() == DrawerView.STATE.UP) {
                viewHolder.commentDrawer.close(new DrawerListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        viewHolder.drawerContainer.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        }
        if (player != null && player.getController().getPlaybackState() == 0) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            player.getController().setMode(1);
            return true;
        }
        return false;
    }


    /**
     * 恢复分享，设置tips
     */
    private void resumeAfterShare() {
        // Acts only after a preview has expired. If ActivityShare.consumePendingFlag returns true,
        // it takes the same unlock steps as onMovieFreeEvent; otherwise the player is stopped.
        if (previewShown) {
            if (ActivityShare.consumePendingFlag()) {
                player.seekTo(-1L);
                PlayerExtraView.showFreeTipsCard(extraView, 2, drama);
                CommonToast.showToast("您可以继续观看啦");
                ShareHelper.markShared(drama);
                previewShown = false;
            } else {
                player.stop();
            }
        }
    }

    /**
     * 应用 VIP 影片限制
     */
    public void applyVipLimit(DramaBean data) {

        // Parsed per-drama config; when present it takes precedence over the global free time.
        ConfigDrama cfgDrama = data.parseConfig();

        // 1. 检查 VIP
        if (BirdVipControl.isFreeUser()) {

            // 2. 抵达限制时间
            final ConfigSystemCommon cfgFree = ConfigSystemCommon.loadConfig();

            if (cfgFree != null
                    && cfgFree.getFreeWatch() != null
                    && cfgFree.getFreeWatch().isFreeEnable()) {
                // Example: a global free time of 300 with no drama config gives seekTo(300); a
                // drama config with a free duration of 120 gives seekTo(120); a drama config with
                // 0 gives no call, even though the global value is 300.
                long limit = cfgFree.getFreeWatch().getFreeTime();

                if (cfgDrama != null) {
                    limit = cfgDrama.getFreeDuration();
                }

                if (limit > 0) {
                    player.seekTo(limit);
                }
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieFreeEvent(MovieFreeEvent event) {
        // Only type 3 is handled; it takes the unlock steps of resumeAfterShare and also resumes
        // play.
        if (event.type == 3) {
            player.seekTo(-1L);
            player.play();
            PlayerExtraView.showFreeTipsCard(extraView, 2, drama);
            previewShown = false;
            ShareHelper.markShared(drama);
            CommonToast.showToast("您可以继续观看啦");
        }
    }

    /**
     * 屏幕方向发生变化的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player == null) {
            return;
        }

        // Orientation adjustments run before the title update.
        PlayerExtraView.adjustOrientation(extraView, player);

        // Reads the current resources configuration rather than newConfig. Landscape passes the
        // drama name, only once a drama is loaded, and portrait passes a single space.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (drama != null) {
                player.playIfValid(drama.getName());
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.playIfValid(" ");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bo;
    }

    public void setSavedPosition(int position) {
        this.savedPosition = position;
    }

    /**
     * Lays the page out again after the player height changed.
     */
    public void refreshLayout() {
        // Does nothing before the view exists or after it is destroyed.
        if (getView() != null) {
            getView().requestLayout();
        }
    }

    public void closeDrawers() {
        // Collapses both drawers without touching drawerContainer's visibility.
        viewHolder.movieDrawer.collapse();
        viewHolder.commentDrawer.collapse();
    }

    /**
     * 播放器控制回调
     */
    public ControllerListenerImpl controllerListener = new ControllerListenerImpl() {
        @Override
        public void onProgressChanged(float percent) {
            // Copies the core player's position into video's curTime on every update, which keeps
            // the status-2 check in onStatusChanged from seeking back.
            super.onProgressChanged(percent);

            if (player == null) {
                return;
            }

            if (video != null && player.getCoreVideoPlayer() != null) {
                video.setCurTime(player.getCoreVideoPlayer().getCurrentPosition());
            }
            // Example: for a 6000-second video, 0.995 is reached in the last 30 seconds, at which
            // point everything stops and the next-episode toast shows.
            if (percent >= 0.995f) {
                player.stopAll();
                notifyNextEpisode();
            }
        }

        @Override
        public boolean onCastClick(View v) {
            // Casting goes ahead unless it is limited and the drama has not been shared; in that
            // case the tips dialog shows and true is returned.
            if (BirdVipControl.isCastLimited()
                    && !ShareHelper.isShared(drama)) {
                DialogCastTips.showCastTips(getActivity() , drama , player);
                return true;
            }
            return false;
        }

        @Override
        public void onPreviewExpired(int code) {
            // 预览过期，分享更新
            if (!previewShown && !ShareHelper.isShared(drama)) {
                player.stop();
                PlayerExtraView.showFreeTipsCard(extraView, 1, drama);
            }
            previewShown = true;
        }
    };

    /**
     * 组件声明
     */
    static class ViewHolder {

        /**
         * 播放
         */
        MovieDetailCardImpl detailCard;

        /**
         * 影片简介
         */
        DrawerView movieDrawer;
        /**
         * 抽屉容器
         */
        FrameLayout drawerContainer;
        /**
         * 状态
         */
        StatefulLayout statefulLayout;

        /**
         * 评论
         */
        DrawerView commentDrawer;
        /**
         * Content of the comment drawer, bound in onCommentDetailEvent.
         */
        CommentDetailLayout commentDetail;

        /**
         * Receives the current video and commentPager in applyVideo.
         */
        DanmuCommentView danmuView;

        /**
         * Hosts the two pagers in order: detail first, then comments.
         */
        MovieHostLayout hostLayout;
        MovieDetailPager detailPager;
        /**
         * Created in code rather than found in the layout; also receives hostLayout.
         */
        MovieCommentPager commentPager;

        MovieInfoCardImpl infoCard;
        /**
         * Lives inside detailPager, and selectVideoByPath and onEpisodeSelected drive its
         * selection.
         */
        MovieEpisodeCardImpl episodeCard;
        MovieExtraCardImpl extraCard;
        MovieTagsCardImpl tagsCard;
        MovieSpotGridCardImpl spotGridCard;

        ViewHolder(BaseFragment fragment, View view) {

            // Pagers are built before the card lookups at the end, because those cards are found
            // in detailPager's view, not the fragment's.
            detailCard = view.findViewById(R.id.cT);

            movieDrawer = view.findViewById(R.id.K);
            drawerContainer = view.findViewById(R.id.bF);

            statefulLayout = view.findViewById(R.id.bA);

            commentDrawer = view.findViewById(R.id.I);
            commentDetail = view.findViewById(R.id.z);
            danmuView = view.findViewById(R.id.F);

            hostLayout = view.findViewById(R.id.cW);
            detailPager = new MovieDetailPager(fragment.getContext());
            commentPager = new MovieCommentPager(fragment.getContext());

            detailPager.setPagerTag(new PagerTag("简介", 0));
            commentPager.setPagerTag(new PagerTag("评论", 0));

            commentPager.setHostLayout(hostLayout);

            List<IPagerLayout> layouts = new ArrayList<>();
            layouts.add(detailPager);
            layouts.add(commentPager);

            hostLayout.setPagerLayouts(layouts);

            infoCard = detailPager.findViewById(R.id.cX);
            episodeCard = detailPager.findViewById(R.id.cU);
            extraCard = detailPager.findViewById(R.id.cV);
            tagsCard = detailPager.findViewById(R.id.cZ);
            spotGridCard = detailPager.findViewById(R.id.cY);
        }
    }
}
