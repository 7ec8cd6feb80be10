/*
 * Download-list card for a task without drama metadata: it shows a type label, icon, title, status
 * and progress, and lets the user start, stop or play the task. bindData stores the task and card
 * data and decides from the URL whether the cover is clickable. Clicks go to the card's own
 * onClick or, for torrent-file URLs, to CoverClickListener, and both reach handlePlayClick for
 * playback. A finished download whose local path ends in "torrent" opens a dialog listing the
 * torrent's media files. Confirming that dialog starts a BT download through the provider and
 * posts a BtDownloadEvent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.views.DialogThunderSelector;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class ThunderUnkownCardImpl extends AbsCardItemView implements View.OnClickListener,
        View.OnLongClickListener,
        SwitchImageView.OnSwitcherListener {

    /**
     * Package-visible, like cardData, so the static CoverClickListener can reach them through its
     * card reference.
     */
    ViewHolder holder;
    private ThunderTaskModel task;
    private IThunderProvider provider;
    CardItemData cardData;

    /**
     * One listener instance per card, attached to the cover only while the bound URL is a torrent
     * file.
     */
    private View.OnClickListener coverClickListener = new CoverClickListener(this);

    public ThunderUnkownCardImpl(Context context) {
        super(context);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_thunder_unknown;
    }

    @Override
    protected void initViews(View view) {
        provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        holder = new ViewHolder(view);
        holder.coverLayout.setShowNew(false);
        holder.switcher.setOnSwitcherListener(this);
        holder.playButton.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        task = (ThunderTaskModel) data.data;
        holder.switcher.setChecked(data.isSelected());
        holder.switcher.setVisibility(data.isVisible() ? VISIBLE : GONE);
        holder.titleText.setText(task.getTitle());
        holder.statusText.setText(BirdFormatUtils.getThunderStatusText(task));
        // Reset on every bind so a card rebound from a torrent-file task to another kind of task
        // does not keep the cover listener.
        holder.coverLayout.setOnClickListener(null);
        // The default label is the URL type plus a fixed suffix; the last two branches below
        // overwrite it.
        holder.typeText.setText(CommonVideoParser.getUrlTypeLabel(task.getUrl()) + "下载");
        holder.coverLayout.setShowCaption(false);
        // With no total size the bar is full only for status 2. Otherwise it shows downloaded over
        // total, so 250 of 1000 gives 0.25.
        if (task.getTotalSize() == 0) {
            holder.progress.setProgress(task.getStatus() == 2 ? 1f : 0f);
        } else {
            holder.progress.setProgress(1f * task.getDownloadedSize() / task.getTotalSize());
        }
        // The torrent-file check runs first, so only URLs it rejects reach the "torrent" suffix or
        // "magnet" prefix test.
        if (BirdFormatUtils.isTorrentFile(task.getUrl())) {
            holder.coverLayout.setShowCaption(true);
            holder.coverLayout.setCaption(task.getStatus() == 2 ?
                    "下载完成" : "边下边播");
            holder.icon.setImageResource(R.mipmap.ic_video);
            holder.coverLayout.setOnClickListener(coverClickListener);
        } else if (task.getUrl().endsWith("torrent") || task.getUrl().startsWith("magnet")) {
            holder.typeText.setText("种子文件");
            holder.icon.setImageResource(R.mipmap.ic_file);
        } else {
            holder.typeText.setText("视频文件");
            holder.icon.setImageResource(R.mipmap.ic_file);
        }
    }

    @Override
    public void onStateChanged(boolean checked) {
        if (cardData != null) {
            cardData.setSelected(checked);
        }
    }

    @Override
    public void onClick(View v) {
        if (cardData == null) {
            return;
        }

        // In edit mode clicks only toggle selection.
        if (cardData.isVisible()) {
            cardData.setSelected(!cardData.isSelected());
            holder.switcher.setChecked(cardData.isSelected());
        } else {
            if (v.getId() == R.id.tv_operate) {
                dispatchEvent(0, task);
            } else {
                if (task == null) {
                    return;
                }
                // A finished task whose local path ends in "torrent" opens the BT dialog. Other
                // finished files go through handlePlayClick.
                if (task.getStatus() == 2) {
                    if (task.getLocalPath().endsWith("torrent")) {
                        showTorrentDialog(task.getLocalPath());
                    } else {
                        handlePlayClick();
                    }
                } else if (task.getStatus() == 1) {
                    // Status 1 stops the task and any status other than 1 or 2 starts it. The
                    // status text shows a pending message at once.
                    holder.statusText.setText("正在停止中…");
                    provider.stopTask(task.getUrl());
                } else {
                    holder.statusText.setText("正在开启任务…");
                    provider.startTask(task.getUrl());
                }
            }
        }
    }

    /**
     * Shared by onClick and CoverClickListener. For a finished task, a local torrent opens the BT
     * dialog, a torrent-file URL opens the selector, and anything else plays directly in the
     * horizontal player. An unfinished task always goes to the selector.
     */
    final void handlePlayClick() {
        if (task.getStatus() == 2) {
            if (task.getLocalPath().endsWith("torrent")) {
                showTorrentDialog(task.getLocalPath());
            } else if (BirdFormatUtils.isTorrentFileUrl(task.getUrl())) {
                showThunderSelector();
            } else {
                ActivityHorizontalPlayer.launch(getContext(), task.getLocalPath(), task.getTitle());
            }
        } else {
            showThunderSelector();
        }
    }

    private void showThunderSelector() {
        // Passes the finished flag along with the remote URL and the local path.
        DialogThunderSelector.showSelector(getContext(),
                task.getStatus() == 2,
                task.getUrl(),
                task.getLocalPath());
    }

    private void showTorrentDialog(String url) {
        SampleDialog dialog = new SampleDialog(getContext());
        dialog.setTitleText("BT下载提示");
        dialog.viewHolder.contentView.setGravity(Gravity.LEFT);
        // Lists only entries the provider reports as media files, one per line. For a torrent
        // holding a video and a text file, only the video's name is listed.
        TorrentInfo info = provider.getTorrentInfo(url);
        StringBuilder content = new StringBuilder();
        // list the playable files contained in the torrent
        for (int i = 0; i < info.files.length; i++) {
            if (provider.isMediaFile(info.files[i].fileName)) {
                content.append(info.files[i].fileName);
                content.append("\n");
            }
        }
        dialog.setContent(content.toString());
        // The listener receives a confirm flag, and startTorrentDownload dismisses the dialog in
        // either case.
        dialog.setListener(confirmed -> startTorrentDownload(url, dialog, confirmed));
        dialog.show();
    }

    private void startTorrentDownload(String url, SampleDialog dialog, boolean confirmed) {
        if (confirmed) {
            // Starts the BT task with the file selection the provider holds for this torrent, then
            // shows a toast and posts a BtDownloadEvent.
            provider.startTorrentTask(url, provider.getFileSelection(url));
            CommonToast.showToast("开始下载！");
            EventBus.getDefault().post(new BtDownloadEvent());
        }
        dialog.dismiss();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    /**
     * Static, with an explicit card reference. In edit mode it toggles selection like onClick;
     * otherwise it plays a press-scale animation and then calls handlePlayClick.
     */
    static class CoverClickListener implements View.OnClickListener {
        final ThunderUnkownCardImpl card;

        CoverClickListener(ThunderUnkownCardImpl card) {
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            if (this.card.cardData == null) {
                return;
            }

            if (this.card.cardData.isVisible()) {
                this.card.cardData.setSelected(!this.card.cardData.isSelected());
                this.card.holder.switcher.setChecked(this.card.cardData.isSelected());
            } else {
                AnimUtils.pressScale(v);
                this.card.handlePlayClick();
            }
        }
    }

    static class ViewHolder {
        SwitchImageView switcher;
        ImageView icon;
        TextView typeText;
        RoundCoverLayout coverLayout;
        TextView titleText;
        ProgressView progress;
        TextView statusText;
        TextView playButton;

        ViewHolder(View view) {
            this.switcher = (SwitchImageView) view.findViewById(R.id.iv_switcher);
            this.icon = (ImageView) view.findViewById(R.id.iv_type);
            this.typeText = (TextView) view.findViewById(R.id.tv_type);
            this.coverLayout = (RoundCoverLayout) view.findViewById(R.id.layout_cover);
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
            this.progress = (ProgressView) view.findViewById(R.id.progress_view);
            this.statusText = (TextView) view.findViewById(R.id.tv_desc);
            this.playButton = (TextView) view.findViewById(R.id.tv_operate);
        }
    }
}
