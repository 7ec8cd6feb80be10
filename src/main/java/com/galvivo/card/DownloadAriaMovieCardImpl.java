/*
 * Shows one download task as a card: poster, title, optional season and episode, status text and a
 * progress bar, taken from a DownloadEntity in the card data and a DramaBean in its extra. Taps
 * either start playback or drive the task through AriaDownloadHandler, depending on the entity's
 * state. The action text passes the entity to the card's event dispatch, and a long press posts
 * EditEvent(0). The selection switch writes its state into the bound CardItemData.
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
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class DownloadAriaMovieCardImpl extends AbsCardItemView
        implements View.OnClickListener, View.OnLongClickListener,
        SwitchImageView.OnSwitcherListener
{

    /**
     * Kept so onStateChanged can record selection on it and onClick can ignore taps before any
     * bind.
     */
    private CardItemData               cardData;
    private ViewHolder                viewHolder;
    private DramaBean                  drama;
    private DownloadEntity downloadEntity;

    public DownloadAriaMovieCardImpl(Context context)
    {
        super(context);
    }

    public DownloadAriaMovieCardImpl(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.aj;
    }

    @Override
    protected void initViews(View itemView)
    {
        viewHolder = new ViewHolder(itemView);
        viewHolder.actionText.setOnClickListener(this);
        viewHolder.cover.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data)
    {
        this.cardData = data;
        this.drama = (DramaBean) data.extra;
        // data.data must be a DownloadEntity and data.extra a DramaBean.
        downloadEntity = (DownloadEntity) data.data;
        if (drama != null) {
            // Matches the entity's URL against the drama's videos to find which episode this file
            // belongs to.
            DramaVideosBean video = BirdFormatUtils
                    .findVideoByPath(drama, downloadEntity.getUrl());
            // 显示季集
            if (video != null && drama.getType() == 2) {
                // Drama type 2 with a matching video shows season and episode, e.g. season 1
                // episode 3 gives "第1季  第3集"; any other case clears the text so a reused card
                // shows none.
                viewHolder.episodeText.setText(
                        String.format("第%s季  第%s集", video.getSeason(), video.getEpisode()));
            }else{
                viewHolder.episodeText.setText("");
            }
        }        
        viewHolder.statusText.setText(BirdFormatUtils.getDownloadStatusText(downloadEntity));
        // Divided by 100f, so 45 percent is passed to the progress view as 0.45.
        viewHolder.progress.setProgress(downloadEntity.getPercent() / 100f);
        BirdImageLoader.loadImage(viewHolder.poster, drama.getCoverImage().getUrl());
        viewHolder.title.setText(drama.getName());
        // The bar shows only when the file size is above 0 and the state is not 1.
        viewHolder.progress.setVisibility(
                downloadEntity.getFileSize() > 0 && downloadEntity.getState() != 1 ? View.VISIBLE
                        : View.GONE);
    }

    @Override
    public void onStateChanged(boolean selected)
    {
        // Selection is stored on the card data, not in this view.
        if (cardData != null) {
            cardData.setSelected(selected);
        }
    }

    @Override
    public void onClick(final View v)
    {
        if (cardData == null)
            return;
        // A tap on the cover plays from the download URL unless the state is 1; with state 1 it
        // falls through to the last branch, like a tap on the card.
        if (v.getId() == R.id.cL
                && downloadEntity.getState() != 1) {
            ActivityHorizontalPlayer.launch(getContext(),
                    downloadEntity.getUrl(), drama.getName());
        } else if (v.getId() == R.id.el) {
            // The action text passes the entity to the card's event dispatch as event 1.
            dispatchEvent(1, downloadEntity);
        } else {
            if (downloadEntity == null) {
                return;
            }
            // 完成，播放视频
            if (downloadEntity.isComplete()) {
                // A finished task plays the local file path rather than the URL.
                ActivityHorizontalPlayer.launch(getContext(),
                        downloadEntity.getFilePath(), drama.getName());
            } else if (downloadEntity
                    .getState() == 4) {
                // State 4 is asked to stop, state 0 to retry and any other unfinished state to
                // resume; the status text changes at once to show the request while the handler
                // works.
                viewHolder.statusText.setText("正在停止中…");
                AriaDownloadHandler.getInstance()
                        .stop2(downloadEntity.getId());
            }else if(downloadEntity.getState() == 0) {//失败
                viewHolder.statusText.setText("重新开启任务…");
                AriaDownloadHandler.getInstance()
                        .retry(downloadEntity.getId());
            } else {
                viewHolder.statusText.setText("正在开启任务…");
                AriaDownloadHandler.getInstance()
                        .resume2(downloadEntity.getId());
            }
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returning true consumes the long press, so no click follows it.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

	static class ViewHolder {
			ProgressView progress;
			ImageView poster;
			RoundCoverLayout cover;
			TextView title;
			TextView actionText;
			//下载状态
			TextView statusText;
			TextView episodeText;

			/**
			 * The cover and action text ids are the ones onClick compares against.
			 */
			ViewHolder(View view)
			{
				poster = ((ImageView) view
						.findViewById(R.id.bc));
				cover = ((RoundCoverLayout) view
						.findViewById(R.id.cL));
				title = ((TextView) view.findViewById(R.id.fd));
				statusText = ((TextView) view
						.findViewById(R.id.eC));
				episodeText = ((TextView) view
						.findViewById(R.id.eD));
				actionText = ((TextView) view

						.findViewById(R.id.el));
				progress = ((ProgressView) view
						.findViewById(R.id.di));
			}
		}
}
