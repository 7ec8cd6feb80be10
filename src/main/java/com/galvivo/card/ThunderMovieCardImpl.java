/*
 * Download-list card for a task tied to a known drama: it shows cover, title, status, season and
 * episode, and progress, and in edit mode turns taps into selection toggles. bindData stores the
 * card data and task and parses the drama from the task's JSON. The click handlers then use those
 * fields to start or stop the task through the thunder provider looked up in initViews, or to open
 * a player. A long press posts an EditEvent. Selection is stored in the CardItemData, so it
 * follows the item rather than the view.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.DialogThunderSelector;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class ThunderMovieCardImpl extends AbsCardItemView implements View.OnClickListener,
        View.OnLongClickListener,
        SwitchImageView.OnSwitcherListener {

    private ViewHolder holder;
    private ThunderTaskModel task;
    private DramaBean drama;
    /**
     * Looked up once per card in initViews; each call site in this class checks it for null.
     */
    private IThunderProvider provider;
    /**
     * Kept so the switcher callback and the clicks can change the item's selection.
     */
    private CardItemData cardData;

    public ThunderMovieCardImpl(Context context) {
        super(context);
    }

    public ThunderMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_thunder_movie;
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
        holder.switcher.setOnSwitcherListener(this);
        holder.coverLayout.setOnClickListener(this);
        holder.coverLayout.setShowNew(false);
        holder.playButton.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
        provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        task = (ThunderTaskModel) data.data;
        // isVisible marks edit mode: the switcher appears and clicks toggle selection instead of
        // acting on the task.
        holder.switcher.setChecked(data.isSelected());
        holder.switcher.setVisibility(data.isVisible() ? VISIBLE : GONE);
        holder.coverLayout.setShowCaption(true);
        holder.coverLayout.setCaption(CommonVideoParser.getUrlTypeLabel(task.getUrl()));
        // The drama is rebuilt from the task's stored JSON on every bind. A null result leaves the
        // subtitle showing the status text set just below.
        drama = GsonHelper.getInstance().fromJson(task.getDramaJson(), DramaBean.class);
        // Set before the drama lookup so the subtitle has text even when the JSON yields no drama.
        holder.subtitleText.setText(BirdFormatUtils.getThunderStatusText(task));
        holder.statusText.setText(BirdFormatUtils.getThunderStatusText(task));
        if (drama != null) {
            if (BirdFormatUtils.findVideoByPath(drama, task.getVideoPath()) != null) {
                DramaVideosBean video = BirdFormatUtils.findVideoByPath(drama, task.getVideoPath());
                holder.statusText.setText(BirdFormatUtils.getThunderStatusText(task));
                // Type 2 dramas show the matched video's season and episode, for example season 1
                // episode 3 fills both placeholders. Other types clear the subtitle.
                if (drama.getType() == 2) {
                    holder.subtitleText.setText(String.format("第%s季  第%s集",
                            video.getSeason(),
                            video.getEpisode()));
                } else {
                    holder.subtitleText.setText("");
                }
            } else {
                holder.subtitleText.setText("");
            }
        }
        BirdImageLoader.loadImageLogged(holder.coverImage, task.getCoverUrl());
        holder.titleText.setText(task.getTitle());
        // With a total size of 0 no ratio can be taken, so the bar is full for status 2 and empty
        // otherwise.
        if (task.getTotalSize() == 0) {
            holder.progress.setProgress(task.getStatus() == 2 ? 1f : 0f);
        } else {
            // Multiplying by 1f first makes the division floating-point: 250 of 1000 gives 0.25
            // instead of an integer quotient of 0.
            holder.progress.setProgress(1f * task.getDownloadedSize() / task.getTotalSize());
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

        // In edit mode every click target only toggles selection and syncs the switcher; no task
        // is started or played.
        if (cardData.isVisible()) {
            cardData.setSelected(!cardData.isSelected());
            holder.switcher.setChecked(cardData.isSelected());
        } else {

            // The operate button hands the task to the card's event dispatch with code 0 instead
            // of acting on it here.
            if (v.getId() == R.id.tv_operate) {
                dispatchEvent(0, task);
            } else if (v.getId() == R.id.layout_cover) {
                // Tapping the cover also starts an unfinished task, so the download is running
                // while the play options appear.
                if (provider != null && task.getStatus() != 2) {
                    provider.startTask(task.getUrl());
                }
                showPlayOptions();
            } else {
                if (task == null) {
                    return;
                }
                // Body click: status 2 offers playback, status 1 stops the task and any other
                // status starts it. The status text switches to a pending message at once.
                if (task.getStatus() == 2) {
                    showPlayOptions();
                } else if (task.getStatus() == 1) {
                    holder.statusText.setText("正在停止中…");
                    if (provider != null) {
                        provider.stopTask(task.getUrl());
                    }
                } else {
                    holder.statusText.setText("正在开启任务…");
                    if (provider != null) {
                        provider.startTask(task.getUrl());
                    }
                }
            }
        }
    }

    private void showPlayOptions() {
        // Torrent URLs go through a selector dialog that calls back into openDetailPlayer with the
        // chosen URL. Without a network the local file plays in the horizontal player. Otherwise
        // the detail player gets the drama id, video path and local path.
        if (BirdFormatUtils.isTorrentFileUrl(task.getUrl())) {
            DialogThunderSelector.showSelector(getContext(),
                    task.getStatus() == 2,
                    task.getUrl(),
                    task.getLocalPath(),
                    this::openDetailPlayer);
        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // offline: play the local file directly
            ActivityHorizontalPlayer.launch(getContext(), task.getLocalPath(), task.getTitle());
        } else {
            ActivityDetailPlayer.startWithPathAndUrl(getContext(), drama.getId(), task.getVideoPath(), task.getLocalPath());
        }
    }

    private void openDetailPlayer(String playUrl, String extra) {
        // Same launch as the online branch of showPlayOptions, but with the URL the selector chose
        // in place of the local path.
        ActivityDetailPlayer.startWithPathAndUrl(getContext(), drama.getId(), task.getVideoPath(), playUrl);
    }

    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    static class ViewHolder {
        SwitchImageView switcher;
        ImageView coverImage;
        RoundCoverLayout coverLayout;
        TextView titleText;
        TextView playButton;
        ProgressView progress;
        TextView statusText;
        TextView subtitleText;

        ViewHolder(View view) {
            this.switcher = (SwitchImageView) view.findViewById(R.id.iv_switcher);
            this.coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            this.coverLayout = (RoundCoverLayout) view.findViewById(R.id.layout_cover);
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
            this.playButton = (TextView) view.findViewById(R.id.tv_operate);
            this.progress = (ProgressView) view.findViewById(R.id.progress_view);
            this.statusText = (TextView) view.findViewById(R.id.tv_desc);
            this.subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
        }
    }
}
