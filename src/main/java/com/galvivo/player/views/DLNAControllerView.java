/*
 * Drives the on-screen controls for a cast session: play/pause, stop, a further action button, a
 * lock button, a device name label and a seek bar. Taps go through onClick to the cast provider or
 * to the player's adapter. Drags on the DLNAProgress bar come back through onProgressChanged,
 * which moves a floating time hint and sends a seek to the provider when the finger lifts. A
 * delayed message handled in handleWork hides the hint one second after the gesture ends.
 * viewHolder and castProvider are only set in initView, so initView must run before setPlayer,
 * togglePlayPause or the other methods that read them.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.IHiveVideoPlayer;
import com.galvivo.player.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.utils.StringUtils;

public class DLNAControllerView extends BaseLayout implements View.OnClickListener, DLNAProgress.OnProgressChanged, WorkHandler.IWorkHandler {


    // message id used to hide the seek hint
    private final int initialState = 0x1;

    private ViewHolder viewHolder;
    /**
     * Length of the media on the cast device. Seeks and hint times are this value scaled by the
     * bar fraction, and drags are ignored while it is zero or negative.
     */
    private long duration;
    private IHiveVideoPlayer player;
    private ICastProvider castProvider;

    public DLNAControllerView(Context context) {
        super(context);
    }

    public DLNAControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLNAControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the player and fills in the device name, so castProvider must already have been set
     * by initView.
     */
    public void setPlayer(IHiveVideoPlayer player) {
        this.player = player;
        viewHolder.deviceNameView.setText(castProvider.getDeviceInfo());
    }

    @Override
    protected void initView(View v) {
        viewHolder = new ViewHolder(v);
        viewHolder.playPauseButton.setOnClickListener(this);
        viewHolder.stopButton.setOnClickListener(this);
        viewHolder.extraButton.setOnClickListener(this);
        viewHolder.lockView.setOnClickListener(this);
        // The cast provider is looked up once here and reused for every play, pause, seek and stop
        // request.
        castProvider = (ICastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
        // Starts selected, which togglePlayPause reads as playing, so the first tap sends pause.
        viewHolder.playPauseButton.setSelected(true);
        // This handler calls back into handleWork, which hides the seek hint.
        workHandler = new WorkHandler(this);
    }

    private WorkHandler workHandler;

    @Override
    public void handleWork(Message msg) {
        switch (msg.what) {
            case  initialState:
                // Null-checked because findViewById returns null when the inflated layout has no
                // view with that id.
                if (viewHolder.seekHintLayout != null) {
                    viewHolder.seekHintLayout.setVisibility(GONE);
                }
                break;
        }
    }

    public void refreshDeviceInfo(boolean isForce) {
            viewHolder.deviceNameView.setText(castProvider.getDeviceInfo());
    }

    public void setProgressVisible(boolean isVisible) {
        viewHolder.progressBar.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // The bar only reports drags to this view after a duration has been set.
        viewHolder.progressBar.setOnProgressChanged(this);
    }

    @Override
    public void onProgressChanged(int action, float progress) {
        // Without a positive duration there is no time to show or seek to.
        if (this.duration <= 0) {
            return;
        }

        if (viewHolder.seekHintLayout.getVisibility() == GONE) {
            viewHolder.seekHintLayout.setVisibility(VISIBLE);
        }

        // For example, a duration of 600000 and progress 0.25 give 150000, which is formatted as
        // the hint text.
        viewHolder.seekTimeView.setText(StringUtils.formatDuration((long) (int) (this.duration * progress)));
        // Centres the hint over the touch point: a 1000 px bar, progress 0.25 and a 100 px hint
        // give 250 - 50 = 200.
        viewHolder.seekHintLayout.setTranslationX(viewHolder.progressBar.getMeasuredWidth() * progress - viewHolder.seekHintLayout.getMeasuredWidth() / 2);

        // Only the lift sends a seek, so intermediate moves just update the hint.
        if (action == MotionEvent.ACTION_UP) {
            castProvider.seek((long)(duration * progress), null);
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Any pending hide is dropped first, so the hint stays for a full second after the
            // latest gesture ends.
            workHandler.removeMessages(initialState);
            workHandler.sendEmptyMessageDelayed(initialState, 1000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.b;
    }


    /**
     * The selected flag and icon change only in the success callbacks, so the button keeps its old
     * state until the device confirms.
     */
    public void togglePlayPause() {
        if (viewHolder.playPauseButton.isSelected()) {
            castProvider.pause(new ICastCallback() {
                @Override
                public void onSuccess() {
                    viewHolder.playPauseButton.setSelected(false);
                    viewHolder.playPauseButton.setImageResource(R.mipmap.b);
                }
            });
        } else {
            castProvider.play(new ICastCallback() {
                @Override
                public void onSuccess() {
                    viewHolder.playPauseButton.setSelected(true);
                    viewHolder.playPauseButton.setImageResource(R.mipmap.a);
                }
            });
        }
    }

    public void updateCastVisibility() {
        // INVISIBLE rather than GONE keeps the label's space in the layout when it is hidden.
        viewHolder.durationView.setVisibility(isCastSupported() ? VISIBLE : INVISIBLE);
    }

    /**
     * True only when a player and an adapter exist and the adapter url is non-empty and contains
     * BaseConst.getKeyword().
     */
    private boolean isCastSupported() {
        return player != null
                && player.getAdapter() != null
                && !TextUtils.isEmpty(player.getAdapter().url)
                && player.getAdapter().url.contains(BaseConst.getKeyword());
    }


    @Override
    public void onClick(View view) {
        // Each id is the one bound in ViewHolder: o to playPauseButton, l to lockView, n to
        // extraButton and m to stopButton.
        if (view.getId() == R.id.o) {
            togglePlayPause();
        }
        if (view.getId() == R.id.l) {
            player.getAdapter().onLockScreenClick(view);
        }

        if (view.getId() == R.id.n) {
            player.getAdapter().startCast(getContext(), null, true);
        }

        if (view.getId() == R.id.m) {
            // Stopping hides this controller and resumes local playback, then asks the provider to
            // stop casting without waiting for a callback.
            player.setDlnaVisible(false);
            player.play();
            castProvider.stop(null);
        }
    }


    /**
     * Caches the child views found by id, so the rest of the class reads fields instead of
     * repeating lookups.
     */
    static class ViewHolder {


        LinearLayout topBar;
        ImageView playPauseButton;
        ImageView stopButton;
        ImageView extraButton;
        TextView deviceNameView;


        DLNAProgress progressBar;
        TextView durationView;
        LinearLayout seekHintLayout;
        TextView seekTimeView;

        ImageView lockView;


        ViewHolder(View view) {
            lockView = view.findViewById(R.id.l);
            deviceNameView = view.findViewById(R.id.ac);
            playPauseButton = view.findViewById(R.id.o);
            extraButton = view.findViewById(R.id.n);
            stopButton = view.findViewById(R.id.m);
            topBar = view.findViewById(R.id.r);

            durationView = view.findViewById(R.id.af);
            progressBar = view.findViewById(R.id.T);
            seekTimeView = view.findViewById(R.id.ae);
            seekHintLayout = view.findViewById(R.id.E);

        }

    }


}
