/*
 * Hosts a video player area above a detail fragment and keeps their heights in step. setup() must
 * run first: it finds the fragment, attaches the optional extra overlay, registers for the video
 * view's layout changes and sets a starting height from the screen width. applyHeight() is the
 * single place that sizes the player and extra containers and pushes the fragment view below them.
 * A layout change can later resize the area once to the video's aspect ratio. Most other methods
 * forward to the fragment, so they need setup() to have run.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.list_video.IListFloatHostInterface;
import com.galvivo.utils.utils.ScreenUtils;

public class PlayerDetailLayout extends BaseLayout implements View.OnLayoutChangeListener, IListFloatHostInterface {
    private boolean visibleFlag = true;
    private HiveVideoPlayer videoPlayer;
    public FrameLayout videoContainer;
    private ViewGroup extraContainer;
    public PlayerDetailFragment fragment;
    /**
     * Starts at the player_height dimension and is overwritten by every applyHeight() call, so
     * applyFixedHeight() reuses whatever height was applied last.
     */
    private int layoutHeight = (int)getResources().getDimension(R.dimen.player_height);
    /**
     * Gates adjustHeightByVideo(); while false, layout changes of the video view leave the height
     * alone.
     */
    private boolean adjustOnLayout = false;

    public PlayerDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDetailLayout(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View rootView) {
        videoContainer = rootView.findViewById(R.id.player_container);
        extraContainer = rootView.findViewById(R.id.player_extra_container);
    }

    public void setup(FragmentManager fragmentManager, HiveVideoPlayer player, PlayerExtraView extraView) {
        // Every method below that touches fragment assumes this lookup found a
        // PlayerDetailFragment; only getDrama() tolerates a null fragment.
        fragment = (PlayerDetailFragment) fragmentManager.findFragmentById(R.id.player_detail_fragment);
        // The player is bound to the fragment here only when an extra view is supplied; with a
        // null extra view the fragment still gets autoplay and the null extra view, but no player.
        if (extraView != null) {
            extraContainer.addView(extraView, new ViewGroup.LayoutParams(-1, -1));
            fragment.bindPlayer(player);
        }
        videoPlayer = player;
        fragment.setExtraView(extraView);
        fragment.setAutoPlay(visibleFlag);
        player.getCoreVideoPlayer().getVideoView().addOnLayoutChangeListener(this);
        // The initial height is 0.56 of the screen width, truncated. For example, a 1080 px wide
        // screen gives 604.8, which becomes 604 px.
        applyHeight((int) ((double) ScreenUtils.getScreenWidth() * 0.56));
    }

    public void updateSource(int episode, String fileId) {
        fragment.loadMovie(episode, fileId);
    }

    public DramaVideosBean getDrama() {
        if (fragment == null) {
            return null;
        }
        return fragment.getCurrentVideo();
    }

    /**
     * The result is whatever the fragment's back handling returns, so calling this may also
     * trigger that back handling.
     */
    public boolean isPlayerReady() {
        return fragment.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_detail;
    }

    @Override
    public ViewGroup getHostContainer() {
        return videoContainer;
    }

    @Override
    public void setDisplayMode(int mode) {
        // mode is a View visibility constant applied to the parent view, not to this layout. GONE
        // also unbinds the player from the fragment by passing null.
        View targetView = (View) getParent();
        targetView.setVisibility(mode);
        if (mode == View.GONE) {
            fragment.bindPlayer((HiveVideoPlayer) null);
        }
    }

    public void resetLayoutParams() {
        // Both containers share one params object that fills the parent in both directions,
        // undoing any fixed height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        videoContainer.setLayoutParams(layoutParams);
        extraContainer.setLayoutParams(layoutParams);
    }

    public void applyFixedHeight() {
        // Reapplies the last stored height to both containers and to the player. The player gets
        // FrameLayout params, so it must sit inside a FrameLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, layoutHeight);
        videoContainer.setLayoutParams(layoutParams);
        extraContainer.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams playerParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        videoPlayer.setLayoutParams(playerParams);
    }

    public void setFragmentMode(int mode) {
        fragment.setSavedPosition(mode);
    }

    @Override
    public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        adjustHeightByVideo();
    }

    /**
     * 固定高度
     */
    public void applyHeight(int height) {
        layoutHeight = height;
        // The fragment view's top margin equals the height, so the fragment content starts just
        // below the player. The casts require the fragment view and both containers to have
        // RelativeLayout params.
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) fragment.getView().getLayoutParams();
        listLayoutParams.setMargins(0, layoutHeight, 0, 0);
        fragment.getView().setLayoutParams(listLayoutParams);
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        playerParams.height = layoutHeight;
        videoContainer.setLayoutParams(playerParams);
        RelativeLayout.LayoutParams extraParams = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();
        extraParams.height = layoutHeight;
        extraContainer.setLayoutParams(extraParams);
        fragment.refreshLayout();
    }

    public void adjustHeightByVideo() {
        if (!adjustOnLayout) {
            return;
        }
        if (videoPlayer == null || videoPlayer.getCoreVideoPlayer() == null || videoPlayer.getCoreVideoPlayer().getVideoView() == null
                || videoPlayer.getCoreVideoPlayer().getVideoView().getMediaPlayer() == null) {
            return;
        }
        // This local reads the player from the fragment and hides the field of the same name; the
        // null checks above only covered the field's player.
        CoreVideoPlayer videoPlayer = fragment.getPlayer().getCoreVideoPlayer();
        int videoHeight = videoPlayer.getVideoView().getMediaPlayer().getVideoHeight();
        int videoWidth = videoPlayer.getVideoView().getMediaPlayer().getVideoWidth();
        if (videoHeight == 0 || videoWidth == 0) {
            return;
        }
        // Height follows the video's aspect ratio, capped at density times 300. For example, a
        // width of 1080 and a 1920x1080 video give 607; with a density of 3 the cap is 900, so 607
        // is applied.
        int realHeight = (int) (getWidth() * ((float) videoHeight / videoWidth));
        layoutHeight = realHeight > density * 300 ? density * 300 : realHeight;

        applyHeight(layoutHeight);
        // The listener is removed after the first successful resize, so later layout passes cannot
        // resize again.
        this.videoPlayer.getCoreVideoPlayer().getVideoView().removeOnLayoutChangeListener(this);
    }

    public void removeLayoutListener() {
        // If any link down to the media player is null, the method returns without removing the
        // listener.
        if (videoPlayer == null || videoPlayer.getCoreVideoPlayer() == null || videoPlayer.getCoreVideoPlayer().getVideoView() == null
                || videoPlayer.getCoreVideoPlayer().getVideoView().getMediaPlayer() == null) {
            return;
        }
        videoPlayer.getCoreVideoPlayer().getVideoView().removeOnLayoutChangeListener(this);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
