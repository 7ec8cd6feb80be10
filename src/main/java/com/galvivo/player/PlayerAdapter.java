/*
 * Connects a CoreVideoPlayer to a controller view, an optional menu, an optional danmu overlay and
 * app callbacks. The constructor registers the adapter for the player's events and schedules it on
 * a Timer once per second. Each tick, and each completion, error, prepared, seek-complete and
 * buffering event, posts a message to WorkHandler, so view updates run in handleMessage on the
 * handler's thread. Message 1 refreshes progress, buffer, danmu time, the preview limit and the
 * daily play-time tally. Message 2, or any status change since the last message, redraws the
 * controller from the player status. Controller and menu actions go to controllerListener first;
 * if it returns true, the adapter does nothing and returns false.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;

import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.debug.DLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * 播放器适配器
 */
public class PlayerAdapter extends TimerTask implements OnControllerListener, OnMenuListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {

    /**
     * Key in the SPTools store for the seconds of playback that recordPlayTime has counted today.
     */
    public static String playTodayTimeKey="sp_play_today_time";
    /**
     * Key holding the System.currentTimeMillis() of the last tally write; recordPlayTime uses it
     * to tell whether the stored total belongs to today.
     */
    public static String playTimeMarkKey="sp_play_time_mark";



    /**
     * Last position divided by duration, computed on each tick; it is also the value
     * onProgressChanged hands to controllerListener.
     */
    private float progress=0.0f;
    private float bufferPercent=0.0f;
    public IPlayerController controller;
    public  CoreVideoPlayer player;
    private IDanmuView danmuView;
    private IPlayerMenu menu;
    private OnControllerListener controllerListener;
    private OnPlayerStatusListener statusListener;
    private Activity activity;
    /**
     * Player status seen at the end of the previous handleMessage; if the current status differs,
     * the status branch runs even for a tick message.
     */
    private int lastStatus=0;
    private FloatPlayerHandler floatHandler;
    public String url;
    private String castUrl=null;
    public String title;
    /**
     * Compared as previewLimit*1000 against the position, so 30 ends the preview after 30000; 0 or
     * less disables the check.
     */
    private long previewLimit=-1;  //预览时间
    private WorkHandler workHandler;
    private Timer timer=new Timer();
    public Uri uri;
    private HiveVideoPlayer videoView;
    /**
     * Counts timer ticks so that recordPlayTime acts on every fifth one.
     */
    private long tickCount=0;

    public PlayerAdapter(Activity activity,HiveVideoPlayer videoView, CoreVideoPlayer player) {
        // First tick 100 ms after construction, then one per second; this period is what makes
        // five ticks equal five counted seconds.
        timer.schedule(this,100,1000);
        this.activity=activity;
        this.player = player;
        this.videoView=videoView;
        // Handler's no-argument constructor binds to the current thread's Looper, so the adapter
        // must be built on a thread that has one; all handleMessage work then runs there.
        workHandler=new WorkHandler(this);
        this.player.getPlayerView().setOnInfoListener(this);
        this.player.getPlayerView().setOnErrorListener(this);
        this.player.getPlayerView().setOnPreparedListener(this);
        this.player.getPlayerView().setOnTimedTextListener(this);
        this.player.getPlayerView().setOnCompletionListener(this);
        this.player.getPlayerView().setOnSeekCompleteListener(this);
        this.player.getPlayerView().setOnBufferingUpdateListener(this);
    }

    /**
     *设置控制器
     */
    public void setController(IPlayerController controller) {
        this.controller=controller;
        this.bindController(controller);
    }

    /**
     * 设置菜单
     */
    public void setMenu(IPlayerMenu menu){
        this.menu=menu;
        this.bindMenu(menu);
    }

    /**
     * 设置第三方弹幕
     */
    public void setDanmuView(IDanmuView danmuView){
        this.danmuView=danmuView;
    }

    /**
     * 绑定控制器
     */
    private void bindController(IPlayerController controller){
        // The controller reports clicks and seeks back to this adapter, which may pass them on to
        // controllerListener.
        controller.setControllerListener(this);
    }

    /**
     * 设置控制器监听
     */
    public void setControllerListener(OnControllerListener listener){
        this.controllerListener=listener;
    }

    /***
     * 绑定菜单
     */
    private void bindMenu(IPlayerMenu menu){
        menu.setMenuListener(this);
    }

    /**
     * Runs on the Timer's thread, so it only posts a message and leaves all player and view work
     * to the handler.
     */
    @Override
    public void run() {
        // 1: 刷新进度, 2: 状态变化
        workHandler.sendEmptyMessage(1);
    }

    /**
     * The status branch and the tick branch are independent, so a tick that finds a changed status
     * does both.
     */
    private void handleMessage(Message msg){
        if(msg.what==2 ||
                lastStatus!=this.player.getStatus()
                ){
            if(controller!=null){
                // The error is cleared first; each status case below then sets its own flags, and
                // a status not listed keeps only this cleared error.
                controller.setError(false,0);
                DLog.d("MSG_STATUS_CHANGED status="+player.getStatus());
                switch (player.getStatus()) {
                    case -1:
                        controller.showPlayButton(false);
                        controller.showBuffering(false);
                        controller.setError(true,-1);
                        break;
                    case 0:
                    case 5:
                        controller.showPlayButton(true);
                        controller.showBuffering(false);
                        controller.setError(false,-1);
                        break;
                    case 1:
                        controller.showPlayButton(false);
                        controller.showBuffering(true);
                        controller.setError(false,-1);
                        break;
                    case 2:
                    case 3:
                        // Statuses 2 and 3 hide the overlay that play() shows.
                        videoView.getOverlayContainer().setVisibility(View.GONE);
                        controller.showPlayButton(false);
                        controller.showBuffering(false);
                        controller.setError(false,-1);
                        break;
                    case 4:
                        controller.showPlayButton(true);
                        controller.showBuffering(false);
                        controller.showPaused(true);
                        controller.setError(false,-1);
                        break;
                    default:
                        break;
                }

            }
            if(statusListener!=null){
                // obj carries the error code only for messages from onError; the other senders
                // leave it null.
                statusListener.onStatusChanged(this.player.getStatus(),msg.obj);
            }

        }
        if (msg.what == 1) {
            // With a 0 duration this float division gives NaN (0/0) or Infinity, which is passed
            // on unchanged; for example, 15000 of 60000 gives 0.25.
            progress=(player.getCurrentPosition() /((float)player.getDuration()));
            videoView.updateProgress(player.getDuration(),player.getCurrentPosition());
            // Converts the player's 0 to 100 percentage to a 0 to 1 fraction.
            bufferPercent=player.getBufferPercentage()/ 100f;
            if(controller!=null){
                controller.setProgressInfo(progress,bufferPercent,player.getDuration());
                controller.seekTo(player.getTcpSpeed2());
                // Progress callbacks to controllerListener fire only while a controller is set.
                onProgressUpdate(progress);
            }if(danmuView!=null){
                danmuView.updateTime(player.getCurrentPosition());
            }
            //预览时间不为零
            if(previewLimit>0 && (player.getCurrentPosition()>previewLimit*1000)){
                // Fires on every tick once the position is past the limit, not just once; with
                // previewLimit 30 it is called each second after position 30000.
                onPreviewEnd(player.getCurrentPosition());
            }
            // Called once per tick message, which makes tickCount a count of seconds.
            recordPlayTime();
        }
        // Recorded after both branches so that the next message compares against the status just
        // drawn.
        lastStatus=this.player.getStatus();
    }

    /**
     *  记录播放时间
     */
    public void recordPlayTime(){
        // Only every fifth tick counts, and only while the status is 3, adding 5 seconds each
        // time; ticks 5 and 10 at status 3 add 10 in total, while tick 15 at another status adds
        // nothing.
        tickCount++;
        if(tickCount%5l==0 && player.getStatus()==3){
            // DateUtils.isToday checks the stored mark against the current local day; a missing
            // mark reads as 0, which is not today.
            if(DateUtils.isToday(SPTools.getInstance().getLong(playTimeMarkKey,0l))){
                long tempTime=SPTools.getInstance().getLong(playTodayTimeKey,0l)+5;
                SPTools.getInstance().putLong(playTodayTimeKey,tempTime);
                SPTools.getInstance().putLong(playTimeMarkKey,System.currentTimeMillis());

            }else{
                // The first write on a new day zeroes the total and stamps the time, so that
                // five-second window is itself not counted.
                SPTools.getInstance().putLong(playTodayTimeKey,0l);
                SPTools.getInstance().putLong(playTimeMarkKey,System.currentTimeMillis());
            }
        }
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Without a controller all info events are ignored; every path returns false.
        if(this.controller==null){
            return false;
        }
        DLog.d("onInf "+what);
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                DLog.d("MEDIA_INFO_VIDEO_RENDERING_START:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                DLog.d("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                DLog.d("MEDIA_INFO_AUDIO_RENDERING_START:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                DLog.d("MEDIA_INFO_VIDEO_TRACK_LAGGING: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // The buffering indicator changes at once here, without waiting for the next
                // status message.
                controller.showBuffering(true);
                DLog.d("MEDIA_INFO_BUFFERING_START: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                controller.showBuffering(false);
                DLog.d("MEDIA_INFO_BUFFERING_END: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                DLog.d("MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                // The bandwidth value goes to controller.seekTo, the same call the tick message
                // makes with getTcpSpeed2().
                controller.seekTo(extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                DLog.d("MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                DLog.d("MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                DLog.d("MEDIA_INFO_METADATA_UPDATE:");
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                DLog.d("MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                DLog.d("MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if(this.controller==null){
            return;
        }
        DLog.d("onCompletion");
        // Completion is drawn through the status branch of handleMessage, not directly.
        workHandler.sendEmptyMessage(2);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if(this.controller==null){
            return false;
        }
        DLog.d("onError what="+what);
        // The error code is boxed into obj and reaches statusListener.onStatusChanged; the false
        // return reports the error as not handled to the player.
        Message msg=new Message();
        msg.what=2;
        msg.obj=what;
        workHandler.sendMessage(msg);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        DLog.d("onPrepared");
        // The status redraw is queued, while the danmu restart happens at once from the position
        // the player reports now.
        workHandler.sendEmptyMessage(2);
        if(this.danmuView!=null){
            this.danmuView.startAt(this.getCurrentPosition());
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        DLog.d("onSeekComplete");
        // A finished seek moves the danmu clock to the new position, after danmuView.onSeek() was
        // called when the seek was requested.
        workHandler.sendEmptyMessage(2);
        if(this.danmuView!=null){
            this.danmuView.startAt(this.getCurrentPosition());
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        DLog.d("onBufferingUpdate percent="+percent);
        // Each buffering update queues a status message, so statusListener is called on every
        // update, with a null obj.
        workHandler.sendEmptyMessage(2);
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        if (text != null) {
            DLog.d("onTimedText text=" + text.getText());
        }
    }

    @Override
    public void onProgressUpdate(float loadRate) {
        if(controllerListener!=null){
            controllerListener.onProgressUpdate(loadRate);
        }
    }

    @Override
    public boolean onProgressChanged(View view, int action,float value) {
        if(controllerListener!=null){
            // The delegate receives the last tick's progress, not the incoming value.
            if(controllerListener.onProgressChanged(view, action,this.progress)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        // value is a 0 to 1 fraction of the duration; for example, 0.25 of 120000 ms seeks to
        // 30000.
        int newPosition=(int) (player.getDuration()*value);
        // Only action 1 seeks; other actions just return true without moving playback.
        if(action==1){
            this.player.seekTo(newPosition);
            if(this.danmuView!=null){
                this.danmuView.onSeek();
            }
        }
        return true;
    }

    @Override
    public boolean onPauseClick(View view) {
        if(controllerListener!=null){
            if(controllerListener.onPauseClick(view)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        // This path calls pausePlayback() and does not notify the controller, unlike pause(),
        // which calls pause2().
        player.pausePlayback();
        if(this.danmuView!=null){
            this.danmuView.pause();
        }
        return true;
    }

    @Override
    public boolean onPlayClick(View view) {
        if(controllerListener!=null){
            if(controllerListener.onPlayClick(view)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        player.start();
        if(this.danmuView!=null){
            this.danmuView.resume();
        }
        return true;

    }

    @Override
    public boolean onPlayPauseClick(View view) {
        if(controllerListener!=null){
            if(controllerListener.onPlayPauseClick(view)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        // Status 4 resumes; every other status, errors included, goes through pause().
        if(player.getStatus()==4){
            resume();
        }else{
            pause();
        }
        return true;
    }

    @Override
    public boolean onScreenModeClick(View view) {
        if(controllerListener!=null){
            if(controllerListener.onScreenModeClick(view)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        int orientation;
        // Only an exact portrait request switches to landscape; any other requested orientation,
        // including unspecified, switches to portrait.
        if(this.activity.getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            DLog.d("横屏");
            orientation= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }else{
            DLog.d("竖屏");
            orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // The controller mode is set before the activity rotates, so the controller already
        // matches when the configuration changes.
        controller.setMode(orientation);
        activity.setRequestedOrientation(orientation);
        return true;
    }

    @Override
    public boolean onCastClick(View view) {
        // Passes isForce false so that controllerListener still gets first say over casting.
        return this.startCast(view.getContext(),view,false);
    }

    @Override
    public boolean onBackClick(View view) {
        if(controllerListener!=null){
            if(controllerListener.onBackClick(view)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        // getPlaybackState is compared with the landscape constant, so in landscape Back returns
        // to portrait instead of leaving.
        if(this.controller.getPlaybackState()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            controller.setMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(controller.getPlaybackState());
        }else{
            if(activity!=null){
                // A made-up back key press lets the activity's own onKeyDown decide how to leave.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, event);
            }
        }
        return true;
    }

    @Override
    public boolean onFloatClick(View view) {
        if(controllerListener!=null){
            if(controllerListener.onFloatClick(view)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        // setFloatHandler must be called first; without it this click throws instead of returning.
        if(floatHandler==null){
            throw  new RuntimeException("Not found float player handler ,Please implements FloatPlayerHandler");
        }
        floatHandler.attachPlayer(this.videoView);
        return true;
    }

    @Override
    public boolean onMoreClick(View view) {
        if(controllerListener!=null){
            if(controllerListener.onMoreClick(view)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        if(menu!=null){
            menu.setMenuVisible(true);
        }
        return true;
    }

    @Override
    public boolean onVolumeChanged(View view, boolean isVoice) {
        if(controllerListener!=null){
            if(controllerListener.onVolumeChanged(view, isVoice)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        // With no underlying media player, the volume is left unchanged.
        if (player.getPlayerView().getMediaPlayer() != null) {
            // isVoice true sets full volume on both channels; false mutes both.
            if(isVoice){
                player.getPlayerView().getMediaPlayer().setVolume(1.0f,1.0f);
            }else{
                player.getPlayerView().getMediaPlayer().setVolume(0.0f,0.0f);
            }

        }
        return true;
    }

    @Override
    public boolean onDanmuClick(View view, boolean isDanmu) {
        if(controllerListener!=null){
            if(controllerListener.onDanmuClick(view, isDanmu)){
                //由业务进行信息处理 返回false 反之正常处理
                return false;
            }
        }
        // Unless the delegate handles it, the danmu click only returns true.
        return true;
    }

    @Override
    public int getCurrentPosition() {
        return  player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void onPreviewEnd(int position) {
        if(controllerListener!=null){
            controllerListener.onPreviewEnd(position);
        }
    }

    @Override
    public void onItemSelected(View view, int viewType, Object object) {
        // viewType 0 sets the aspect ratio and 1 the decoder kernel, both from an Integer. 3 sets
        // speed from a Float. Any other box type throws ClassCastException, and other view types are ignored.
        if(viewType==0){
            int volumeLevel=(int)object;
            player.setAspectRatio(volumeLevel);
        }
        if(viewType==1){
            int brightnessLevel=(int)object;
            player.switchPlayer(brightnessLevel);
        }
        if(viewType==3){
            float speed=(float)object;
            player.setSpeed(speed);

        }
    }

    /*设置锁屏幕*/
    public void setLocked(boolean isLock){
        // Like setLoading, setPreviewLimit, setTitle and play, this uses controller directly, so
        // setController must come first.
        this.controller.setLocked(isLock);
    }

    public void setLoading(boolean isLoading){
        this.controller.setLoading(isLoading);
    }
    public void setPreviewLimit(long millisecond){
        this.previewLimit=millisecond;
        // The controller receives the raw limit value, not the value multiplied by 1000.
        this.controller.setDuration(previewLimit);
    }
    /**
     * 设置Title
     * @param title
     */
    public void setTitle(String title){
        this.title=title;
        // The title text is passed to the controller through setUrl.
        this.controller.setUrl(title);
    }

    public void play(String url){
        this.url=url;
        // The overlay stays visible until handleMessage sees status 2 or 3.
        videoView.getOverlayContainer().setVisibility(View.VISIBLE);
        this.player.playUrlFromStart(url);
        // The error is cleared and buffering shown at once; the next status message replaces these
        // flags.
        this.controller.setError(false,0);
        this.controller.showBuffering(true);
    }

    public boolean startCast(Context context, View view, boolean isForce) {
        // isForce skips controllerListener, so callers can cast even when the listener would take
        // the click.
        if(!isForce) {
            if (controllerListener != null) {
                if (controllerListener.onCastClick(view)) {
                    // 由业务进行信息处理 返回false 反之正常处理
                    return false;
                }
            }
        }
        ICastProvider cast= (ICastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
        // Without a registered cast provider, the call reports handled and does nothing.
        if(cast==null){
            return true;
        }
        // uri wins over castUrl; with neither set, nothing starts yet true is still returned. The
        // current position lets the receiver continue from where local playback is.
        if (uri != null) {
            cast.startActivity(context, uri.toString(), this.title, this.player.getCurrentPosition());
        } else if (castUrl != null) {
            cast.startActivity(context, castUrl, this.title, this.player.getCurrentPosition());
        }
        return true;
    }

    public  void  setUrl(String url){
        // Only stores the URL; play(url) is what starts playback.
        this.url=url;
    }

    public  void  setCastUrl(String url){
        this.castUrl=url;
    }

    /**
     * stop
     * */
    public void stop(){
        // Stops the player and pauses danmu without notifying the controller; the timer keeps
        // ticking.
        this.player.stop();
        if(this.danmuView!=null){
            this.danmuView.pause();
        }
    }

    /**
     * 暂停
     * */
    public void pause(){
        // Unlike onPauseClick, this path also tells the controller; onPlayPauseClick uses it.
        this.player.pause2();
        if(controller!=null){
            controller.onPause();
        }
        if(this.danmuView!=null){
            this.danmuView.pause();
        }
    }

    /**
     * 恢复
     * */
    public void resume(){
        this.player.start();
        if(controller!=null){
            controller.onResume();
        }
        if(this.danmuView!=null){
            this.danmuView.resume();
        }
    }

    /**
     * 销毁
     */
    public void release(){
        // The timer is then cancelled and dropped, so no more tick messages are posted; a
        // TimerTask cannot be scheduled again, so playing again needs a new adapter.
        this.player.release();
        if(controller!=null){
            controller.onRelease();
        }
        if(this.danmuView!=null){
            this.danmuView.release();
        }
        this.timer.cancel();
        this.timer=null;
    }

    public void setFloatHandler(FloatPlayerHandler floatHandler){
        this.floatHandler=floatHandler;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the controller's mode in step with the orientation the activity requested.
        controller.setMode(activity.getRequestedOrientation());

    }

    /**
     * Receives every drawn status change, with the error code from onError or null.
     */
    public interface OnPlayerStatusListener {
        public void onStatusChanged(int status,Object object);
    }

    /**
     * Holds the adapter weakly; once the adapter is collected, queued messages are dropped.
     */
    public static class WorkHandler extends Handler {
        private WeakReference<PlayerAdapter> adapterRef;
        public WorkHandler(PlayerAdapter adapter){
            adapterRef=new WeakReference<PlayerAdapter>(adapter);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(adapterRef==null || adapterRef.get()==null){
                return;
            }
            adapterRef.get().handleMessage(msg);
        }
    }

    public void setStatusListener(OnPlayerStatusListener listener){
        this.statusListener=listener;
    }

    public OnPlayerStatusListener getStatusListener(){
        return this.statusListener;
    }

    public void reset(){
        // Draws the current status at once on the caller's thread, not through the queue; what 2
        // forces the status branch, and statusListener gets a null obj.
        Message msg=Message.obtain();
        msg.what=2;
        lastStatus=0;
        this.handleMessage(msg);
        //恢复横竖屏
        controller.setMode(activity.getRequestedOrientation());
    }
}
