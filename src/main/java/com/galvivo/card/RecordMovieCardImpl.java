/*
 * Renders one watch-history record as a list card with a cover, a title and a "last watched"
 * subtitle. The card acts either as a selectable row in edit mode or as a shortcut into the detail
 * player. bindData stores the CardItemData and its VideoRecord, then sets the switcher's checked
 * state and visibility from that data. onClick and onStateChanged read and write the same
 * selection flag on the stored data. A long press posts an EditEvent on the default EventBus, and
 * a subscriber of that event handles the switch into edit mode.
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
import com.galvivo.db.VideoRecord;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class RecordMovieCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener, SwitchImageView.OnSwitcherListener {

    private ViewHolder holder;
    private CardItemData cardData;
    private VideoRecord videoRecord;

    public RecordMovieCardImpl(Context context) {
        super(context);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.cR;
    }

    @Override
    protected void initViews(View rootView) {
        holder = new ViewHolder(rootView);
        holder.switcher = (SwitchImageView) rootView.findViewById(R.id.dx);
        // Registered before any bind, so a toggle of the switch writes back into cardData through
        // onStateChanged.
        holder.switcher.setOnSwitcherListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        this.cardData = data;
        // Selection and visibility live in CardItemData rather than in the view, so a recycled
        // card must reset both from the data on every bind.
        holder.switcher.setChecked(data.isSelected());
        holder.switcher.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
        // The cast assumes the item's payload is a VideoRecord and throws ClassCastException
        // otherwise.
        this.videoRecord = (VideoRecord) data.data;
        BirdImageLoader.loadImage(holder.cover, videoRecord.getCoverUrl());
        String subTitle;
        // type 2 records carry season and episode numbers
        if (videoRecord.getType() == 2) {
            // Season 2, episode 5 gives a middle part of 第2季  第5集, followed by the formatted
            // playback position; %s formats whatever types getSeason and getEpisode return.
            subTitle = "上次看到  " + String.format("第%s季  第%s集  %s", videoRecord.getSeason(), videoRecord.getEpisode(), StringUtils.formatTime(videoRecord.getCurrPosition()));
        }
        else {
            subTitle = "上次看到  " + StringUtils.formatTime(videoRecord.getCurrPosition());
        }
        holder.subtitle.setText(subTitle);
        holder.title.setText(videoRecord.getName());
    }

    @Override
    public void onStateChanged(boolean isOn) {
        // The null guard covers a toggle that arrives before the first bind.
        if (cardData != null)
            cardData.setSelected(isOn);
    }

    @Override
    public void onClick(View v) {
        if (cardData == null)
            return;
        // A visible switcher marks edit mode, where a tap flips the selection and mirrors the new
        // value on the switcher instead of opening playback.
        if (cardData.isVisible()) {
            cardData.setSelected(!cardData.isSelected());
            holder.switcher.setChecked(cardData.isSelected());
        } else {
            // Outside edit mode, the tap opens the detail player with the record's drama id.
            ActivityDetailPlayer.startWithMovie(getContext(), ((VideoRecord) cardData.data).getDramaId());
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so Android does not also deliver an onClick for
        // it.
        EditEvent editEvent = new EditEvent(0);
        EventBus.getDefault().post(editEvent);
        return true;
    }

    /**
     * Holds the child views looked up once in initViews, so bindData does not repeat findViewById
     * calls.
     */
    static class ViewHolder {
        SwitchImageView switcher;
        ImageView cover;
        RoundCoverLayout coverLayout;
        TextView title;
        TextView subtitle;

        ViewHolder(View rootView) {
            switcher = (SwitchImageView) rootView.findViewById(R.id.dx);
            cover = (ImageView) rootView.findViewById(R.id.bc);
            coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cL);
            title = (TextView) rootView.findViewById(R.id.fd);
            subtitle = (TextView) rootView.findViewById(R.id.eC);
        }
    }
}
