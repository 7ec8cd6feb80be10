package com.galvivo.module.player;

import android.view.View;

import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;

/**
 * Controller and status callbacks of the horizontal player. Apart from back, rotation and status,
 * the hooks do nothing and return false or 0.
 */
public class ActivityHorizontalPlayer$OnControllerListenerImpl implements OnControllerListener, PlayerAdapter.OnPlayerStatusListener {
    final ActivityHorizontalPlayer activity;

    public ActivityHorizontalPlayer$OnControllerListenerImpl(ActivityHorizontalPlayer activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBackClick(View v) {
        // Back from the controller closes the activity and returns true.
        activity.finish();
        return true;
    }

    @Override
    public boolean onScreenModeClick(View v) {
        // Marks the rotation as user-requested so that onConfigurationChanged moves to the float
        // window on portrait. It returns false.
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
        // The pause ad is left alone while the DLNA view is showing. It is enabled only when
        // status is 4.
        if (!activity.viewHolder.videoPlayer.isDlnaVisible()) {
            PlayerExtraView.setPauseAdvEnabled(activity.viewHolder.extraView, status == 4);
        }
    }

    public int getPlayerType() {
        return 0;
    }

    public boolean onShareClick(View v) {
        return false;
    }

    public int getControllerMode() {
        return 0;
    }
}
