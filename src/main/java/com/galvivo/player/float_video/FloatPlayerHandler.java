/*
 * attachPlayer takes the player out of its parent into a 300x200dp container inflated from
 * float_player_window, adds that container to the WindowManager, and saves parent, layout params
 * and player type so restoreOriginal can put them back. While floating, touches forwarded by
 * PlayerControllerFloatImpl drag the window through onProxyTouch. resizeFloatWindow scales window
 * and player together, and layout changes of the video view refit the player's height to the
 * video's ratio. restoreOriginal should run before the next attach, because attach overwrites the
 * saved parent. release stops playback, restores and drops the shared instance.
 */
package com.galvivo.player.float_video;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.R;
import com.galvivo.player.views.PlayerControllerFloatImpl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Moves a HiveVideoPlayer out of its layout into a system overlay window, and back again. The
 * single shared instance holds the player and activity through weak references, and drops its
 * other view references once the player is put back.
 */
public class FloatPlayerHandler implements View.OnLayoutChangeListener, PlayerControllerFloatImpl.OnProxyTouchListener {

    /**
     * Cleared by release, so the next getInstance builds a fresh handler with reset window params.
     */
    private static FloatPlayerHandler instance;
    private WeakReference<Activity> activityRef;
    /**
     * Saved by attachPlayer and consumed, then cleared, by restoreOriginal.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    private WeakReference<HiveVideoPlayer> playerRef;
    private ViewGroup floatContainer;
    private ViewGroup fullscreenContainer;
    /**
     * Pixels in one dp, multiplied out for sizes: at a 3x density 300 * dpUnit gives 900 px.
     */
    private int dpUnit = 1;
    private WindowManager windowManager;
    /**
     * Controller player type before floating, written back by restoreOriginal.
     */
    private int originalState;
    /**
     * One object reused for add, drag and resize, so x and y offsets from earlier drags carry over
     * to later attaches of the same instance.
     */
    private WindowManager.LayoutParams windowParams;
    //add for move
    private int lastRawX;
    private int lastRawY;
    private View floatView;

    private FloatPlayerHandler() {
        dpUnit = CommonUtils.dp2px(1);
        windowParams = new WindowManager.LayoutParams();
    }

    /**
     * Creates the handler lazily under the class lock; every caller gets the same instance until
     * release clears it.
     */
    public static FloatPlayerHandler getInstance() {
        synchronized (FloatPlayerHandler.class) {
            if (instance == null) {
                synchronized (FloatPlayerHandler.class) {
                    if (instance == null) {
                        instance = new FloatPlayerHandler();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * The player's context is cast to Activity, so the player must be hosted in one.
     */
    public void attachPlayer(HiveVideoPlayer player) {
        playerRef = new WeakReference<>(player);
        activityRef = new WeakReference<>((Activity) player.getContext());
        windowManager = (WindowManager) GlobalApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (playerRef == null) {
            return;
        }
        // Without overlay permission nothing is moved; the permission adapter has already prompted
        // the user.
        if(!FloatPermissionAdapter.checkFloatPermission((Activity) playerRef.get().getContext())){
            return;
        }
        // In landscape this call only requests portrait orientation and floats nothing.
        if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            floatContainer = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.float_player_window, null);
            fullscreenContainer = (ViewGroup) floatContainer.findViewById(R.id.float_player_container);
            originalParent = (ViewGroup) playerRef.get().getParent();
            originalLayoutParams = playerRef.get().getLayoutParams();
            // The player must leave its parent before it can be added to another, since a View can
            // have only one parent.
            originalParent.removeView(playerRef.get());
            ViewGroup.LayoutParams fullScreenLayoutParams = new ViewGroup.LayoutParams(300 * dpUnit, 200 * dpUnit);
            fullscreenContainer.addView(playerRef.get(), fullScreenLayoutParams);
            originalState = playerRef.get().getController().getPlayerType();
            // Type 2 marks float mode; restoreOriginal refuses to act unless it still reads 2.
            playerRef.get().setPlayerType(2);
            // Only this controller type forwards touches, so other controllers give a window that
            // cannot be dragged.
            if (playerRef.get().getController() instanceof PlayerControllerFloatImpl) {
                ((PlayerControllerFloatImpl) playerRef.get().getController()).setProxyTouchListener(this);
            }
            addFloatView(floatContainer);
        }
    }

    @Override
    public boolean onProxyTouch(MotionEvent event) {
        // A null container means nothing is floating, including after restoreOriginal, so touches
        // are ignored.
        if (floatContainer == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // The window moves by the change since the previous event: last x 100, now 112, so
                // x grows by 12.
                int deltaX = rawX - lastRawX;
                int deltaY = rawY - lastRawY;

                lastRawX = rawX;
                lastRawY = rawY;

                windowParams.x = windowParams.x + deltaX;
                windowParams.y = windowParams.y + deltaY;

                windowManager.updateViewLayout(floatContainer, windowParams);
                break;
        }
        // Always returns false, on every action.
        return false;
    }

    private void addFloatView(View floatView) {
        if (null == playerRef || null == playerRef.get()) {
            return;
        }
        if (null == activityRef || null == activityRef.get()) {
            return;
        }
        // From Android O, TYPE_APPLICATION_OVERLAY is the window type apps must use for overlays;
        // older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // NOT_FOCUSABLE leaves key input with the app beneath, and NOT_TOUCH_MODAL lets touches
        // outside the window reach windows behind it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.format = PixelFormat.RGB_888;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.floatView = floatView;
        windowManager.addView(floatView, windowParams);
        // Each layout change of the video view runs updateAspectRatio; restoreOriginal removes
        // this listener.
        playerRef.get().getCoreVideoPlayer().getVideoView().addOnLayoutChangeListener(this);
        playerRef.get().refreshLayout();
    }

    public View getFloatView() {
        return floatView;
    }

    /**
     * Returns true when no player is held or once it is reattached, and false when the player is
     * not in float mode, state is missing or any step throws.
     */
    public synchronized boolean restoreOriginal() {
        if (null == playerRef || null == playerRef.get()) {
            return true;
        }
        try {
            // The listener is removed first, so it is gone even when a later check returns false.
            playerRef.get().getCoreVideoPlayer().getVideoView().removeOnLayoutChangeListener(this);
            if (windowManager == null) return false;
            if (floatContainer == null) return false;
            if (playerRef == null) return false;
            if (playerRef.get().getController().getPlayerType() != 2) {
                return false;
            }
            // Detaches the player from the float container before the container leaves the window.
            if (playerRef.get().getParent() != null) {
                ((ViewGroup) playerRef.get().getParent()).removeView(playerRef.get());
            }
            windowManager.removeView(floatContainer);
            floatContainer = null;
            playerRef.get().setPlayerType(originalState);
            originalParent.addView(playerRef.get(), originalLayoutParams);
            originalParent = null;
            originalLayoutParams = null;
            fullscreenContainer = null;
            floatView = null;
            playerRef.get().refreshLayout();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When the player is already gone this returns early and the shared instance is kept.
     */
    public void release() {
        if (null == playerRef || null == playerRef.get()) {
            return;
        }
        playerRef.get().stopAll();
        restoreOriginal();
        instance = null;
    }

    private void updateAspectRatio() {
        if (null == playerRef || null == playerRef.get()) {
            return;
        }
        if(playerRef == null || playerRef.get().getCoreVideoPlayer() == null || playerRef.get().getCoreVideoPlayer().getVideoView() == null
                || playerRef.get().getCoreVideoPlayer().getVideoView().getMediaPlayer() == null){
            return;
        }
        int videoHeight = playerRef.get().getCoreVideoPlayer().getVideoView().getMediaPlayer().getVideoHeight();
        int videoWidth = playerRef.get().getCoreVideoPlayer().getVideoView().getMediaPlayer().getVideoWidth();
        // Zero sizes mean the video size is not yet known, and the ratio would be meaningless.
        if (videoHeight == 0 || videoWidth == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = playerRef.get().getLayoutParams();
        // Keeps the width and derives the height: width 900 with a 1280x720 video gives 900 *
        // 0.5625 = 506.
        layoutParams.height = (int) (layoutParams.width * ((float) videoHeight / (float) videoWidth));
        playerRef.get().setLayoutParams(layoutParams);
    }

    public void bringAppToFront() {
        if (null == activityRef || null == activityRef.get()) {
            return;
        }
        PermissionsChecker checker = new PermissionsChecker(activityRef.get());
        // Only acts when PermissionsChecker reports REORDER_TASKS as held; then each task whose
        // base activity names this package is brought to the front.
        if (!checker.lacksPermission(Manifest.permission.REORDER_TASKS)) {
            ActivityManager activityManager = (ActivityManager) GlobalApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < recentTasks.size(); i++) {
                if (recentTasks.get(i).baseActivity.toShortString().contains(GlobalApp.getContext().getPackageName())) {
                    activityManager.moveTaskToFront(recentTasks.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateAspectRatio();
    }

    /**
     * The larger of the two deltas picks the axis to grow, and the other side follows the current
     * ratio: a 900x600 player with cWidth 30 and cHeight 10 becomes 930x620.
     */
    public void resizeFloatWindow(float cWidth, float cHeight) {
        if (activityRef.get() == null) {
            return;
        }
        float ratio = (float) playerRef.get().getHeight() / playerRef.get().getWidth();
        if (ratio == 0) {
            return;
        }
        int newWidth;
        int newHeight;
        if (cWidth > cHeight) {
            newWidth = (int) (playerRef.get().getWidth() + cWidth);
            newHeight = (int) (ratio * newWidth);
            // Sizes narrower than 100dp or wider than the screen are dropped, leaving the window
            // unchanged.
            if (newWidth < 100 * dpUnit || newWidth > ScreenUtils.getScreenWidth()) {
                return;
            }
        } else {
            newHeight = (int) (playerRef.get().getHeight() + cHeight);
            newWidth = (int) (newHeight / ratio);
            if (newWidth < 100 * dpUnit || newWidth > ScreenUtils.getScreenWidth()) {
                return;
            }
        }
        // Window and player are resized together, so the player keeps filling the overlay.
        windowParams.width = newWidth;
        windowParams.height = newHeight;
        windowManager.updateViewLayout(floatContainer, windowParams);
        ViewGroup.LayoutParams currParams = playerRef.get().getLayoutParams();
        currParams.width = newWidth;
        currParams.height = newHeight;
        playerRef.get().setLayoutParams(currParams);

    }
}
