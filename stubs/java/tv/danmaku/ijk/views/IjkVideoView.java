// Stand-in for the ijkplayer sample's IjkVideoView (a renderer): a FrameLayout that plays through android.media.MediaPlayer on a SurfaceView, with ijk's state codes and listeners.
package tv.danmaku.ijk.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private String path;
    private IjkMediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;
    private int bufferPercent;
    private float speed = 1f;
    private int aspectRatio;

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnTimedTextListener timedTextListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initVideoView(Context context) {
        if (surfaceView != null) {
            return;
        }
        // The picture always goes to a SurfaceView here. ijkplayer's sample view can render to a
        // TextureView instead when its settings choose one.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The stand-in has no debug table to fill.
     */
    public void setHudView(TableLayout hudView) {
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        releasePlayer();
        if (path == null) {
            return;
        }
        mediaPlayer = new IjkMediaPlayer();
        final IjkMediaPlayer current = mediaPlayer;
        MediaPlayer mp = current.player;
        mp.setOnPreparedListener(p -> onPrepared(current));
        mp.setOnCompletionListener(p -> {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (completionListener != null) completionListener.onCompletion(current);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) errorListener.onError(current, what, extra);
            // This returns true whatever the listener answers. ijkplayer's sample view shows an
            // error dialog when no listener handles the error, and that never happens here.
            return true;
        });
        // These are Android MediaPlayer's info codes, passed straight to the listener. ijkplayer's
        // sample view also rotates the picture on MEDIA_INFO_VIDEO_ROTATION_CHANGED, which nothing
        // here does.
        mp.setOnInfoListener((p, what, extra) -> infoListener != null && infoListener.onInfo(current, what, extra));
        mp.setOnBufferingUpdateListener((p, percent) -> {
            bufferPercent = percent;
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(current, percent);
        });
        mp.setOnSeekCompleteListener(p -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(current);
        });
        mp.setOnTimedTextListener((p, text) -> {
            if (timedTextListener != null) timedTextListener.onTimedText(current, new IjkTimedText(text == null ? null : text.getText()));
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> requestLayout());
        try {
            mp.setDataSource(getContext(), Uri.parse(path));
            if (surfaceHolder != null) mp.setDisplay(surfaceHolder);
            mp.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) errorListener.onError(current, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void onPrepared(IjkMediaPlayer prepared) {
        currentState = STATE_PREPARED;
        applySpeed();
        if (preparedListener != null) preparedListener.onPrepared(prepared);
        if (seekWhenPrepared > 0) seekTo(seekWhenPrepared);
        if (targetState == STATE_PLAYING) start();
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.player.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.player.isPlaying()) {
            mediaPlayer.player.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Continues a paused stream; a stream that failed or was stopped is opened again.
     */
    public void resume() {
        // ijkplayer's sample view always reopens the stream on resume. Here a prepared stream just
        // starts, and a stream that is still preparing is left as it is, so an earlier pause still
        // holds.
        if (isInPlaybackState()) {
            start();
        } else if (currentState == STATE_IDLE || currentState == STATE_ERROR) {
            targetState = STATE_PLAYING;
            openVideo();
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        releasePlayer();
        targetState = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.player.reset();
            mediaPlayer.player.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        bufferPercent = 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        IjkSettings.getInstance().setSpeed(speed);
        applySpeed();
    }

    private void applySpeed() {
        if (!isInPlaybackState()) return;
        try {
            PlaybackParams params = mediaPlayer.player.getPlaybackParams();
            mediaPlayer.player.setPlaybackParams(params.setSpeed(speed));
        } catch (RuntimeException ignored) {
            // the media player in this state takes no speed; it is applied on prepare
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercent : 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public IjkMediaPlayer getIjkMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isBackgroundPlayEnabled() {
        return IjkSettings.getInstance().isEnableBackgroundPlay();
    }

    /**
     * Keeps the sound playing without a picture.
     */
    public void enterBackground() {
        if (mediaPlayer != null) mediaPlayer.player.setDisplay(null);
    }

    public void stopBackgroundPlay() {
        if (mediaPlayer != null && surfaceHolder != null) mediaPlayer.player.setDisplay(surfaceHolder);
    }

    /**
     * 0 fit, 1 fill (crop), 2 video size, 3 stretch, 4 16:9, 5 4:3.
     */
    public void toggleAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Reopens the stream at the current position after IjkSettings.mPlayer changed.
     */
    public void togglePlayer() {
        if (path == null) return;
        int position = getCurrentPosition();
        // Every kernel choice opens the same android.media.MediaPlayer here, so mPlayer has no
        // effect. ijkplayer's sample view builds whichever player the setting names.
        openVideo();
        seekWhenPrepared = position;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener l) {
        timedTextListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (surfaceView == null || mediaPlayer == null) return;
        int w = right - left, h = bottom - top;
        int vw = mediaPlayer.getVideoWidth(), vh = mediaPlayer.getVideoHeight();
        if (vw <= 0 || vh <= 0 || w <= 0 || h <= 0 || aspectRatio == 3) return;
        float ratio = aspectRatio == 4 ? 16f / 9 : aspectRatio == 5 ? 4f / 3 : (float) vw / vh;
        int sw, sh;
        if (aspectRatio == 2) {
            sw = Math.min(vw, w);
            sh = Math.min(vh, h);
        } else if ((aspectRatio == 1) == (ratio > (float) w / h)) {
            sh = h;
            sw = (int) (h * ratio);
        } else {
            sw = w;
            sh = (int) (w / ratio);
        }
        int l = (w - sw) / 2, t = (h - sh) / 2;
        surfaceView.layout(l, t, l + sw, t + sh);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) mediaPlayer.player.setDisplay(null);
    }
}
