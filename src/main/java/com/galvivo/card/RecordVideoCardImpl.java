/*
 * Shows one watch-history record as a card with a cover, a title and a single "last watched"
 * position line, with no season or episode text. bindData keeps the CardItemData and copies its
 * selection and visibility flags onto the switcher. Taps either toggle that selection in edit mode
 * or open the detail player with the record's drama id. A long press posts an EditEvent on the
 * default EventBus so that a subscriber can enter edit mode.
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

public class RecordVideoCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener, SwitchImageView.OnSwitcherListener {


    private CardItemData cardData;
    private ViewHolder holder;

    public RecordVideoCardImpl(Context context) {
        super(context);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.cS;
    }

    @Override
    protected void initViews(View rootView) {
        // init view holder
        holder = new ViewHolder(rootView);
        // The switcher reports its changes through onStateChanged, which stores them in cardData;
        // it must be registered before the user can toggle it.
        holder.switcher.setOnSwitcherListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        this.cardData = data;
        // Both flags are reapplied on each bind, because a recycled card may still show the state
        // of a previous item.
        holder.switcher.setChecked(data.isSelected());
        holder.switcher.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
        // Kept local, since onClick casts cardData.data again when it needs the drama id.
        VideoRecord videoRecord = (VideoRecord) data.data;
        BirdImageLoader.loadImage(holder.cover, videoRecord.getCoverUrl());
        // The subtitle is the "上次看到" prefix plus the current playback position formatted by
        // StringUtils.formatTime.
        holder.subtitle.setText("上次看到 " + StringUtils.formatTime(videoRecord.getCurrPosition()));
        holder.title.setText(videoRecord.getName());
    }

    @Override
    public void onStateChanged(boolean isOn) {
        // Ignores toggles that happen before bindData has supplied data.
        if (cardData != null)
            cardData.setSelected(isOn);

    }

    @Override
    public void onClick(View v) {
        if (cardData == null)
            return;
        // Visibility of the switcher doubles as the edit-mode flag: while it shows, a tap changes
        // the selection and never navigates.
        if (cardData.isVisible()) {
            cardData.setSelected(!cardData.isSelected());
            holder.switcher.setChecked(cardData.isSelected());
        } else {
            // Opens the detail player for the record's drama.
            ActivityDetailPlayer.startWithMovie(getContext(), ((VideoRecord) cardData.data).getDramaId());
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as handled, so no click fires after it.
        EditEvent editEvent = new EditEvent(0);
        EventBus.getDefault().post(editEvent);
        return true;
    }

    /**
     * Looked up once per view in initViews, so every later bind only sets values on these fields.
     */
    static class ViewHolder {
        SwitchImageView switcher;
        ImageView cover;
        TextView episodeText;
        RoundCoverLayout coverLayout;
        TextView title;
        TextView subtitle;

        ViewHolder(View rootView) {
            switcher = (SwitchImageView) rootView.findViewById(R.id.dx);
            cover = (ImageView) rootView.findViewById(R.id.bc);
            episodeText = (TextView) rootView.findViewById(R.id.fN);
            coverLayout = (RoundCoverLayout) rootView.findViewById(R.id.cL);
            title = (TextView) rootView.findViewById(R.id.fd);
            subtitle = (TextView) rootView.findViewById(R.id.eC);
        }
    }
}
