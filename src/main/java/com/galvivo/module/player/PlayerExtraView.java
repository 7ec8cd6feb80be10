/*
 * Holds the overlays drawn over the player: a tips card, a free-tips card, a play ad and a pause
 * ad. The static helpers accept a nullable extra view, and a null view means playback proceeds
 * without overlays. checkConsume() charges points through BirdVipControl, shows a tips card with
 * the outcome and, on success, plays the ad before calling back. adjustOrientation() sizes the
 * player views and toggles fullscreen to match the current orientation.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galvivo.adv.views.AdvPauseView;
import com.galvivo.adv.views.AdvPlayView;
import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.card.PlayerTipsCardImpl;
import com.galvivo.card.PlayerTipsFreeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.BirdVipControl$OnConsumeListener;

public class PlayerExtraView extends BaseLayout {
    public static interface OnConsumeListener {
        void onConsumeSuccess(DramaBean videoInfo);
    }

    public static interface OnAdvListener {
        void onFinished();
    }

    /**
     * Caches the overlay views from the inflated layout; initViews() creates it, so the static
     * helpers need the view to have been inflated.
     */
    static class ViewHolder {
        PlayerTipsCardImpl tipsCard;
        AdvPlayView advPlayView;
        AdvPauseView advPauseView;
        PlayerTipsFreeCardImpl freeTipsCard;

        ViewHolder(View rootView) {
            tipsCard = rootView.findViewById(R.id.player_tips_card);
            advPlayView = rootView.findViewById(R.id.adv_play_view);
            advPauseView = rootView.findViewById(R.id.adv_pause_view);
            freeTipsCard = rootView.findViewById(R.id.player_tips_free_card);
        }
    }

    public PlayerExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerExtraView(Context context) {
        super(context);
    }

    public PlayerExtraView.ViewHolder viewHolder;

    @Override
    protected void initViews(View rootView) {
        viewHolder = new PlayerExtraView.ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_extra;
    }

    public static void adjustOrientation(View targetView, View layoutView) {
        // Both views' contexts must be Activities because of the casts. layoutView must be
        // non-null whenever targetView is. Orientations other than landscape or portrait leave
        // everything unchanged.
        if (targetView == null) return;
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
        if (targetView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity)targetView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // -1 is MATCH_PARENT, so in landscape both views fill the height while the window is
            // fullscreen.
            targetParams.height = -1;
            layoutParams.height = -1;
            targetView.setLayoutParams(targetParams);
            layoutView.setLayoutParams(layoutParams);
        } else if (targetView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity)targetView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In portrait, both views return to the fixed player_height dimension and the
            // fullscreen flag is cleared.
            targetParams.height = (int) targetView.getResources().getDimension(R.dimen.player_height);
            layoutParams.height = (int) targetView.getResources().getDimension(R.dimen.player_height);
            targetView.setLayoutParams(targetParams);
            layoutView.setLayoutParams(layoutParams);
        }
    }

    public static void playAdv(PlayerExtraView extraView, final OnAdvListener listener) {
        // Without an extra view, or when isDownloadAllowed() is false, the listener fires at once
        // and no ad callbacks are registered.
        if (extraView == null || !BirdVipControl.isDownloadAllowed()) {
            listener.onFinished();
            return;
        }
        // Hides the ad view and registers callbacks. Completion depends on the ad view later
        // reporting countdown end or close; both of those hide it and call the listener.
        extraView.viewHolder.advPlayView.setAdVisible(false);
        extraView.viewHolder.advPlayView.setPlayEventListener(new AdvPlayView.OnPlayEventListener() {
            @Override
            public void onCountdownFinished() {
                extraView.viewHolder.advPlayView.setAdVisible(false);
                listener.onFinished();
            }

            @Override
            public void onClosed() {
                extraView.viewHolder.advPlayView.setAdVisible(false);
                listener.onFinished();
            }

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onSkip() {
                // Skipping does not call the listener. A landscape request switches the activity
                // back to portrait; otherwise the activity is finished.
                if (((Activity)extraView.getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity)extraView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ((Activity)extraView.getContext()).finish();
                }
            }
        });
    }

    public static void setPauseAdvEnabled(PlayerExtraView extraView, boolean isEnabled) {
        if (extraView == null || !BirdVipControl.isDownloadAllowed()) {
            return;
        }
        extraView.viewHolder.advPauseView.showAd(isEnabled);
    }

    public static void checkConsume(PlayerExtraView extraView, DramaBean videoInfo,
                                    final OnConsumeListener listener) {
        if (extraView == null) {
            listener.onConsumeSuccess(videoInfo);
            return;
        }
        // VIP dramas are charged with type 3 and others with type 1; the same type is passed to
        // the tips card.
        final int type = videoInfo.isVip() ? 3 : 1;

        // When consumePoints() returns true, the outcome comes only through these callbacks. A
        // failure shows status 2 and never reaches the consume listener.
        boolean isSubscribed = BirdVipControl.consumePoints(type, new BirdVipControl$OnConsumeListener() {
            @Override
            public void onConsumed() {
                showTipsCard(extraView, 1, type, videoInfo);
                playAdv(extraView, () -> notifyConsumeSuccess(listener, videoInfo));
            }

            @Override
            public void onConsumeFailed(String msg) {
                showTipsCard(extraView, 2, type, videoInfo);
            }
        });

        // When consumePoints() does not take over, the local balance is checked against the cost.
        // Too little shows status 2 and returns without calling the listener.
        if (isSubscribed) return;

        // 余额不足
        if (BirdVipControl.getPointBalance() < BirdVipControl.getConsumeCost(type)) {
            showTipsCard(extraView, 2, type, videoInfo);
            return;
        }

        // Example: a balance of 15 with a cost of 10 passes the check, 10 is deducted, status 1 is
        // shown, and the listener fires after the ad ends.
        BirdVipControl.deductPoints(BirdVipControl.getConsumeCost(type));

        // 显示成功提示+播放广告
        showTipsCard(extraView, 1, type, videoInfo);
        playAdv(extraView, () -> notifyConsumeSuccess(listener, videoInfo));
    }

    private static void notifyConsumeSuccess(OnConsumeListener listener, DramaBean videoInfo) {
        listener.onConsumeSuccess(videoInfo);
    }

    /**
     * status and type are passed straight to the card; in this class, 1 accompanies a successful
     * charge and 2 the failure paths.
     */
    public static void showTipsCard(PlayerExtraView extraView, int status, int type, DramaBean videoInfo) {
        if (extraView == null) {
            return;
        }
        extraView.viewHolder.tipsCard.updateTips(status, type, videoInfo);
    }

    /**
     * Same null tolerance as showTipsCard(), but for the free-tips card, which takes no status.
     */
    public static void showFreeTipsCard(PlayerExtraView extraView, int type, DramaBean videoInfo) {
        if (extraView == null) {
            return;
        }
        extraView.viewHolder.freeTipsCard.updateTips(type, videoInfo);
    }
}
