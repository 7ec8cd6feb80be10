/*
 * Shows a lock button and a volume button over the player and keeps their icons, visibility and
 * clickability in step with their selected states. Tapping either button flips its selected flag,
 * updates its icon and tells the OnViewClickListener. While locked, the whole layout handles its
 * own clicks. A tap reveals both buttons, and scheduleHide posts a handler message that fades them
 * out again after three seconds. setLockMode decides whether the lock button may be shown at all.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;

public class LayoutLockVolume extends BaseLayout implements View.OnClickListener {

    public ImageView lockButton;
    ImageView volumeButton;
    OnViewClickListener listener;
    /**
     * True for mode 0 in setLockMode; when false, the lock button can be hidden but not shown.
     */
    private boolean lockMode = true;
    /**
     * Any message hides both buttons with the fade animation; scheduleHide only sends what 1.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            animateLockVisibility(GONE);
            animateVolumeVisibility(GONE);
        }
    };

    public LayoutLockVolume(Context context) {
        super(context);
    }

    public LayoutLockVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutLockVolume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View v) {

        lockButton = (ImageView) findViewById(R.id.f);
        volumeButton = (ImageView) findViewById(R.id.g);

        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag is the lock state. It is flipped first so that setLockedState
                // and the listener see the new value.
                lockButton.setSelected(!lockButton.isSelected());
                setLockedState(lockButton.isSelected());
                if (listener != null) {
                    listener.onLockChanged(v, lockButton.isSelected());
                }
            }
        });
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeButton.setSelected(!volumeButton.isSelected());
                setVolumeState(volumeButton.isSelected());
                if (listener != null) {
                    // Selected means muted, so the listener receives the negation, which is true
                    // when sound is on.
                    listener.onVolumeChanged(v, !volumeButton.isSelected());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.j;
    }


    public void setLockedState(boolean locked) {
        if (lockButton == null) {
            return;
        }
        // When locked, the layout handles its own clicks, so a tap anywhere reveals the buttons.
        // When unlocked, the listener is cleared and the layout stops consuming clicks.
        setOnClickListener(locked ? this : null);
        setClickable(locked);
        lockButton.setImageResource(locked ? R.mipmap.c : R.mipmap.d);
    }

    public void setVolumeState(boolean muted) {
        if (volumeButton == null) {
            return;
        }
        volumeButton.setImageResource(muted ? R.mipmap.e : R.mipmap.f);
    }


    private void scheduleHide() {
        if (lockButton == null) {
            return;
        }
        // The lock button is shown again even when unlocked, but the hide is only scheduled while
        // locked.
        lockButton.setVisibility(VISIBLE);
        if (!lockButton.isSelected()) {
            return;
        }
        // Removing the pending message first restarts the three-second countdown on each tap
        // instead of stacking several hides.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onClick(View view) {
        // Reached only while locked, since setLockedState registers this listener only then.
        lockButton.setVisibility(VISIBLE);
        volumeButton.setVisibility(VISIBLE);
        scheduleHide();
    }

    public void animateLockVisibility(int visibility) {
        // Showing is refused outside lock mode, but hiding still goes through.
        if (!lockMode && visibility == View.VISIBLE) {
            return;
        }
        // Animates only on a real change, so repeated calls with the same visibility do nothing.
        if (lockButton != null && visibility != lockButton.getVisibility()) {
            PlayerAnimHelper.animateVisibility(lockButton, visibility == View.VISIBLE);
        }
    }

    public void animateVolumeVisibility(int visibility) {
        if (volumeButton != null && visibility != volumeButton.getVisibility()) {
            PlayerAnimHelper.animateVisibility(volumeButton, visibility == View.VISIBLE);
        }
    }

    public void setLockMode(int mode) {
        // Mode 0 enables lock mode and shows the lock button; any other value disables it and
        // hides the button.
        lockMode = mode == 0;
        animateLockVisibility(lockMode ? View.VISIBLE : View.GONE);
    }


    public interface OnViewClickListener {
        void onLockChanged(View view, boolean z);

        void onVolumeChanged(View view, boolean z);
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.listener = viewClickListener;
    }
}
