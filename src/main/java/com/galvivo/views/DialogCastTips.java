/*
 * Shows a casting tips dialog whose text comes from the "config.cast.setting" config, or from an
 * HTML string resource when that config has no tips. The positive button first starts a share
 * through ActivityShare. Once a share result is reported through the static notifyShareResult, the
 * same button puts the player into fullscreen and dismisses the dialog. The static weak reference
 * currentDialog links those outside share-result calls to the dialog opened by showCastTips. Both
 * dismiss and onDetachedFromWindow clear that reference and the player reference.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigCastSetting;
import com.galvivo.net.data.DramaBean;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.ShareHelper;
import com.galvivo.views.widgets.CommonToast;

import java.lang.ref.WeakReference;

/**
 * 投屏操作提示弹框（含分享功能）
 */
public class DialogCastTips extends Dialog implements View.OnClickListener {

    /** 单例弱引用，用于分享回调 */
    private static WeakReference<DialogCastTips> currentDialog = null;
    /**
     * Built in initView; onClick and handleShareResult both read its action button.
     */
    private ViewHolder holder;

    /**
     * Starts false in each new dialog and is only ever set to true, in handleShareResult; it
     * decides whether the positive button shares or goes to fullscreen.
     */
    private boolean shared = false;

    /**
     * Weak so the dialog does not keep the player alive; it is set to null on dismiss and on
     * detach, which is why every use checks both the reference and get().
     */
    private WeakReference<HiveVideoPlayer> playerRef;
    /**
     * Passed to ShareHelper.markShared after a successful share; it stays null unless setDrama was
     * called.
     */
    private DramaBean drama;
    private View rootView;

    public DialogCastTips(@NonNull Context context) {
        this(context, R.style.DialogCastTipsStyle);
    }

    public DialogCastTips(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cast_tips, null);
        setContentView(rootView);
        holder = new ViewHolder(rootView);
        // 从配置中获取提示文案
        final ConfigCastSetting config = (ConfigCastSetting) GlobalConfig.getInstance()
                .getObject("config.cast.setting", ConfigCastSetting.class, null);
        // A null config, or a config with empty tips, falls back to the HTML resource string,
        // parsed with Html.fromHtml.
        if (config != null && !TextUtils.isEmpty(config.getTips())) {
            holder.contentText.setText(config.getTips());
        } else {
            holder.contentText.setText(Html.fromHtml(getContext().getResources().getString(R.string.cast_tips_content)));
        }
        holder.actionButton.setOnClickListener(this);
        holder.closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Two separate ifs rather than else-if; the ids differ, so at most one branch runs for a
        // click.
        if (v.getId() == R.id.tv_negative) {
            dismiss();
        }
        if (v.getId() == R.id.tv_positive) {
            // Shared already: enter fullscreen if the player is still reachable, then always
            // dismiss.
            if (shared) {
                // 已分享
                if (playerRef != null && playerRef.get() != null) {
                    playerRef.get().enterFullscreen(true);
                }
                dismiss();
            } else {
                // 未分享，启动分享
                if (playerRef != null && playerRef.get() != null) {
                    // Not shared yet: the dialog stays open while sharing. If the player has been
                    // released, the click does nothing.
                    ActivityShare.startShare(playerRef.get().getContext());
                }
            }
        }
    }

    public void setDrama(DramaBean drama) {
        this.drama = drama;
    }

    public void setPlayer(HiveVideoPlayer player) {
        this.playerRef = new WeakReference<>(player);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the same state as dismiss, so a dialog removed from its window without dismiss()
        // does not stay reachable through the static reference.
        super.onDetachedFromWindow();
        playerRef = null;
        currentDialog = null;
    }

    @Override
    public void dismiss() {
        // The references are cleared before super.dismiss() runs.
        this.playerRef = null;
        currentDialog = null;
        super.dismiss();
    }

    /** 处理分享结果回调 */
    private void handleShareResult(Activity activity) {
        // With a null activity or a null intent, nothing changes: shared stays false and no
        // message is given.
        if (activity != null && activity.getIntent() != null) {
            // Only a true result from consumePendingFlag counts as success; that marks the dialog
            // shared, selects and relabels the button, and records the drama.
            if (ActivityShare.consumePendingFlag()) {
                CommonToast.b("分享成功，可以投屏啦");
                shared = true;
                holder.actionButton.setSelected(true);
                holder.actionButton.setText("分享成功，点击投屏");
                ShareHelper.markShared(drama);
            } else {
                CommonToast.b("分享失败");
            }
        }
    }

    /** 外部通知分享结果 */
    public static void notifyShareResult(Activity activity) {
        // Does nothing when no dialog is current, for example after a dismiss, a detach, garbage
        // collection, or when the dialog was not opened through showCastTips.
        if (currentDialog != null && currentDialog.get() != null) {
            currentDialog.get().handleShareResult(activity);
        }
    }

    /** 静态显示方法 */
    public static void showCastTips(Activity activity, final DramaBean drama, final HiveVideoPlayer player) {
        DialogCastTips dialog = new DialogCastTips(activity);
        dialog.setPlayer(player);
        dialog.setDrama(drama);
        dialog.show();
        // Stored after show(); a second call replaces the reference, so only the most recent
        // dialog receives share results.
        currentDialog = new WeakReference<>(dialog);
    }

    /**
     * The ids tv_positive and tv_negative map to actionButton and closeButton, which matches the
     * id checks in onClick.
     */
    static class ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView actionButton;
        RelativeLayout container;
        TextView closeButton;

        ViewHolder(View rootView) {
            this.titleText = (TextView) rootView.findViewById(R.id.tv_title);
            this.contentText = (TextView) rootView.findViewById(R.id.tv_content);
            this.actionButton = (TextView) rootView.findViewById(R.id.tv_positive);
            this.container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            this.closeButton = (TextView) rootView.findViewById(R.id.tv_negative);
        }
    }
}
