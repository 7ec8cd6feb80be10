/*
 * Detail player screen for one movie. Every static start helper funnels into launch, which packs
 * the movie id, video path, seek position and play URL into the intent, and fills an empty path
 * from the saved VideoRecord. initPlayer reads those extras, puts a BirdVideoPlayer into the
 * PlayerDetailLayout and loads the source at once only if the network check passes. Otherwise a
 * dialog asks first and loads the source on confirm. A static instance keeps at most one detail
 * screen alive, rotation swaps the layout between fullscreen landscape and fixed-height portrait,
 * and activity results are passed on to the layout.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.SwitchImageView;
import com.galvivo.views.widgets.dialog.TDialog;
import com.galvivo.views.widgets.dialog.base.BindViewHolder;

import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *  Detail player screen of a movie.
 * </pre>
 */
public class ActivityDetailPlayer extends BaseFragmentActivity {
    private ViewHolder viewHolder;
    /**
     * -1 means no movie; launch refuses to start with -1.
     */
    private int movieId = -1;
    /**
     * -1 when the caller gave no seek position.
     */
    private int seekPosition;
    private String videoPath = "";
    private BirdVideoPlayer videoPlayer;

    /**
     * The current detail screen, used to close an older one when a new one starts.
     */
    private static ActivityDetailPlayer instance;

    @Override
    public void setImmersiveStatusBar(Context ctx) {
        // On Lollipop and later, content is drawn under fully transparent status and navigation
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_player;
    }

    @Override
    protected void initPlayer(Bundle savedInstanceState) {
        // Finishing the previous screen first keeps a single detail player and a single playing
        // video.
        if (instance != null) {
            instance.finish();
        }
        instance = this;
        movieId = getIntent().getIntExtra("movieId", -1);
        videoPath = getIntent().getStringExtra("videoPath");
        seekPosition = getIntent().getIntExtra("videoSeek", -1);

        viewHolder = new ViewHolder(this);
        videoPlayer = new BirdVideoPlayer(this);
        viewHolder.playerLayout.getHostContainer().addView(videoPlayer);

        // The player type is set before setup, so the layout sees the final type.
        videoPlayer.setPlayerType(0);
        viewHolder.playerLayout.setup(getSupportFragmentManager(), videoPlayer, new PlayerExtraView(this));
        // When the check fails, this block is skipped and onLimitDialogAction loads the source
        // after the user confirms. In that path, setFragmentMode is not called with the seek
        // position.
        if (checkPlayPermission()) {
            viewHolder.playerLayout.updateSource(movieId, videoPath);
            viewHolder.playerLayout.setFragmentMode(seekPosition);
        }
        // Details are requested whether or not playback was allowed.
        requestDetail();
    }

    public HiveVideoPlayer getVideoPlayer() {
        return this.videoPlayer;
    }

    /**
     * 请求详情数据
     */
    private void requestDetail() {
        // The request runs on the io scheduler, and its outcome goes to VideoDetailListener.
        BirdApiService.getDataApi().getVideoDetail(0, movieId)
            .subscribeOn(Schedulers.io())
            .subscribe(new VideoDetailListener(this));
    }

    private boolean checkPlayPermission() {
        // Wi-Fi always allows playback without asking.
        if (NetworkUtils.isWifiConnected(this)) {
            return true;
        }

        // On other networks, playback is allowed only if the saved switch is on and the saved time
        // falls today. For example, a confirm yesterday with the switch checked still shows the
        // dialog today.
        if (SPTools.getInstance().getBoolean("play_limit_status", false) && DateUtils.isToday(SPTools.getInstance().getLong("play_limit_time", 0L))) {
            return true;
        }

        // The dialog is 80% of screen width and cannot be dismissed by tapping outside. Its three
        // clickable ids go to onLimitDialogAction. This method returns false at once, and the
        // answer arrives later through that handler.
        TDialog.Builder builder = new TDialog.Builder(getSupportFragmentManager());
        builder.setScreenWidthAspect(getBaseContext(), 0.8f);
        builder.setLayoutRes(R.layout.dialog_play_limit);
        builder.setCancelableOutside(false);
        builder.addOnClickListener(R.id.layout_limit_switch, R.id.btn_cancel, R.id.btn_confirm);
        builder.setOnViewClickListener((holder, v1, dialog) -> onLimitDialogAction(holder, v1, dialog));
        builder.create().showDialog();
        return false;
    }

    private void onLimitDialogAction(BindViewHolder holder, View view, TDialog dialog) {
        SwitchImageView imageView = (SwitchImageView) holder.getView(R.id.iv_limit_switch);

        // Confirm stores the switch state with the current time. An unchecked confirm plays now
        // but asks again next time.
        if (view.getId() == R.id.btn_confirm) {
            SPTools.getInstance().putBoolean("play_limit_status", imageView.isChecked());
            SPTools.getInstance().putLong("play_limit_time", System.currentTimeMillis());
            viewHolder.playerLayout.updateSource(movieId, videoPath);
            dialog.dismissAllowingStateLoss();
        }

        if (view.getId() == R.id.btn_cancel) {
            dialog.dismissAllowingStateLoss();
        }

        // Tapping the switch row only flips the image; nothing is saved until confirm.
        if (view.getId() == R.id.layout_limit_switch) {
            imageView.setChecked(!imageView.isChecked());
        }
    }

    public DramaVideosBean getCurrentVideo() {
        return viewHolder.playerLayout.getDrama();
    }

    @Override
    public void onBackPressed() {
        // While the layout reports isPlayerReady, the back press is consumed and the activity
        // stays open.
        if (viewHolder.playerLayout.isPlayerReady()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the system UI and resets the layout params; portrait shows it again and
        // restores the fixed height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewHolder.playerLayout.setSystemUiVisibility(View.INVISIBLE);
            viewHolder.playerLayout.resetLayoutParams();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewHolder.playerLayout.setSystemUiVisibility(View.VISIBLE);
            viewHolder.playerLayout.applyFixedHeight();
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points here, so an older screen
        // destroyed after a newer one started does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        // The layout's listener is removed before super.onDestroy, while the views still exist.
        viewHolder.playerLayout.removeLayoutListener();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the layout, whatever its request code.
        viewHolder.playerLayout.forwardActivityResult(requestCode, resultCode, data);
    }

    /**
     * The convenience starters default to an empty path and a seek of -1.
     */
    public static void startWithMovie(Context context, int movieId) {
        startWithPath(context, movieId, "");
    }

    public static void startWithSeek(Context context, int movieId, int seek) {
        startWithPathAndSeek(context, movieId, "", seek);
    }

    public static void startWithPath(Context context, int movieId, String videoPath) {
        startWithPathAndSeek(context, movieId, videoPath, -1);
    }

    public static void startWithPathAndUrl(Context ctx, int movieId, String videoPath, String url) {
        launch(ctx, movieId, videoPath, url, -1);
    }

    public static void startWithPathAndSeek(Context context, int movieId, String videoPath, int seek) {
        launch(context, movieId, videoPath, null, seek);
    }

    public static void launch(Context context, int movieId, String videoPath, String playUrl, int seek) {
        // A movie id of -1 starts nothing.
        if (movieId == -1) {
            return;
        }

        // Starting from inside a detail screen closes it first.
        if (context instanceof ActivityDetailPlayer) {
            ((Activity) context).finish();
        }

        VideoRecord record = VideoRecordService.getRecord(movieId);
        // The saved path is used only when the caller passed none, so an explicit path always
        // wins.
        if (record != null && TextUtils.isEmpty(videoPath)) {
            videoPath = record.getVideoPath();
        }

        Intent intent = new Intent(context, ActivityDetailPlayer.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoSeek", seek);
        intent.putExtra("playUrl", playUrl);
        context.startActivity(intent);
    }

    /**
     * Receives the detail response for the activity that made the request.
     */
    static class VideoDetailListener extends OnHttpListener<BaseResult<String>> {
        final ActivityDetailPlayer outerPlayer;
        VideoDetailListener(ActivityDetailPlayer outerPlayer) {
            this.outerPlayer = outerPlayer;
        }

        @Override
        public void onSuccess(BaseResult<String> stringBaseResult) throws Throwable {

        }

        @Override
        public boolean onError(Throwable e) {
            return true;
        }
    }

    /**
     * Holds the PlayerDetailLayout found in the activity's content view.
     */
    static class ViewHolder {
        PlayerDetailLayout playerLayout;

        ViewHolder(FragmentActivity activity){
            playerLayout = activity.findViewById(R.id.player_detail_layout);
        }
    }
}
