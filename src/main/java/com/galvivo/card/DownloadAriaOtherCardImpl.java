/*
 * Shows one Aria download task as a list card and turns taps into playback or task control.
 * initViews must run first, because it builds the ViewHolder that bindData and onClick both use.
 * bindData casts the card's payload to a DownloadEntity and fills the title, status text and
 * progress. A tap on the cover streams the remote URL, a tap on the action label goes through
 * dispatchEvent, and any other tap on the card plays the finished local file or asks the shared
 * AriaDownloadHandler to stop, retry or resume the task. A long press posts an EditEvent on the
 * default EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Class: {@link DownloadAriaOtherCardImpl}
 * com.galvivo.card
 **/

public class DownloadAriaOtherCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener, SwitchImageView.OnSwitcherListener {

    /**
     * Built in initViews and null until then; every later method reads views through it.
     */
    private ViewHolder holder;
    private CardItemData cardData;
    /**
     * The same object as cardData.data, cast once in bindData so that click handling works on the
     * entity of the card currently shown.
     */
    private DownloadEntity downloadEntity;

    public DownloadAriaOtherCardImpl(Context context) {
        super(context);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_download_aria_other;
    }

    @Override
    protected void initViews(View rootView) {
        // The action label, the cover and the card itself all share the one onClick, which tells
        // them apart by view id; the card catches taps that land outside the cover and the action
        // label.
        this.holder = new ViewHolder(rootView);
        holder.actionView.setOnClickListener(this);
        holder.coverLayout.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        this.cardData = data;
        this.downloadEntity = (DownloadEntity) data.data;

        holder.title.setText(downloadEntity.getFileName());
        holder.subtitle.setText(BirdFormatUtils.getDownloadStatusText(downloadEntity));
        // getPercent is divided by 100 to give a fraction, so a task at 45 percent sets the bar to
        // 0.45f.
        holder.progress.setProgress(downloadEntity.getPercent() / 100f);
        // The bar is hidden whenever the entity reports a file size of zero or less.
        holder.progress.setVisibility(downloadEntity.getFileSize() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the switch's selection into the bound card data, and does nothing before the first
     * bindData.
     */
    @Override
    public void onStateChanged(boolean isSelected) {
        if (null != cardData) {
            cardData.setSelected(isSelected);
        }
    }

    @Override
    public void onClick(View v) {
        // Both guards drop taps that arrive before bindData has stored a card and an entity.
        if (null == cardData) return;
        if (null == downloadEntity) return;

        if (v.getId() == R.id.cover_layout) {
            // The cover streams the remote URL for any state other than 1; in state 1 the tap does
            // nothing.
            if (downloadEntity.getState() != 1) {
                ActivityHorizontalPlayer.launch(getContext(), downloadEntity.getUrl(), downloadEntity.getFileName());
            }
        } else if (v.getId() == R.id.tv_action) {
            // Passes the entity up through the inherited dispatchEvent with code 1, so the
            // response is left to whoever handles the card's events.
            dispatchEvent(1, downloadEntity);
        } else {
            // The order of checks matters: a complete download always plays its local file path,
            // whatever its state, and only incomplete tasks reach the stop, retry and resume
            // branches.
            if (downloadEntity.isComplete()) {
                ActivityHorizontalPlayer.launch(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
            } else if (downloadEntity.getState() == 4) {
                // The status text changes at once to give feedback for the tap, and the next
                // bindData replaces it with the entity's real status.
                holder.subtitle.setText("正在停止中…");
                AriaDownloadHandler.getInstance().stop2(downloadEntity.getId());
            } else {
                // An incomplete task in state 0 is retried, and any other state apart from 4 is
                // resumed; for example, state 2 goes to resume2.
                if (downloadEntity.getState() == 0) {
                    holder.subtitle.setText("重新开启任务…");
                    AriaDownloadHandler.getInstance().retry(downloadEntity.getId());
                } else {
                    holder.subtitle.setText("正在开启任务…");
                    AriaDownloadHandler.getInstance().resume2(downloadEntity.getId());
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click is delivered after it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    /**
     * Caches the layout's child views, looked up once by id, so that binding and clicks avoid
     * repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView thumbnail;
        RoundCoverLayout coverLayout;
        TextView title, subtitle;
        ImageView icon;
        ProgressView progress;
        TextView actionView;

        ViewHolder(View rootView) {
            thumbnail = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
            coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cover_layout);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            subtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
            icon = (ImageView) rootView.findViewById(R.id.iv_icon);
            actionView = (TextView) rootView.findViewById(R.id.tv_action);
            progress = (ProgressView) rootView.findViewById(R.id.progress_view);
        }
    }

}
