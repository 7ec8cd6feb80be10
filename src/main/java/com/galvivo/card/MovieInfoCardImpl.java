/*
 * Shows a drama's info header: name, actor line, info text, a nested rating card, a feedback
 * button and a follow button that appears only for some drama types. bindData passes the same card
 * data on to the nested MovieRatingCardImpl, then reads the locally stored follow record to color
 * and label the follow button. Tapping follow flips that local record and rebinds with the stored
 * card data, so the button shows the new state. The path saved with a follow comes from setPath,
 * or from the first video when nothing was set.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.ActorTextView;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.TextDrawableView;

import org.greenrobot.eventbus.EventBus;

public class MovieInfoCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;
    private DramaBean drama;
    /**
     * Play path stored with a new follow record; filled from the first video on bind only while
     * still empty.
     */
    private String path;
    /**
     * Kept so onClick can rebind after a follow toggle; a follow tap before any bind would pass
     * null to bindData.
     */
    private CardItemData cardData;

    public MovieInfoCardImpl(Context context) {
        super(context);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.playButton.setOnClickListener(this);
        viewHolder.followButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.eU) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }

        if (v.getId() == R.id.dk) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }

        if (v.getId() == R.id.ez) {
            // The record is toggled before rebinding so bindData reads the updated state.
            syncFollow();
            bindData(cardData);
            if (drama != null) {
                // Reports the drama name after every toggle, whether it followed or unfollowed.
                StatisticsHelper.instance.trackSubtitle(drama.getName());
            }
        }
    }

    /**
     * With no record it saves one with the current path and two zero values; with a record it
     * deletes it.
     */
    private void syncFollow() {
        if (drama != null) {
            VideoFollow follow = VideoFollowService.getFollow(drama.getId());
            if (follow == null) {
                VideoFollowService.saveFollow(drama, path, 0.0f, 0.0f);
            } else {
                VideoFollowService.deleteFollow(drama.getId());
            }
        }
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        cardData = cardItemData;
        drama = (DramaBean) cardItemData.data;
        // The nested rating card binds the same drama, so its stars and score stay in step with
        // this card.
        viewHolder.ratingCard.bindData(cardItemData);

        viewHolder.actorText.setText(drama.getActor());
        viewHolder.infoText.setText(BirdFormatUtils.buildDramaInfo(drama));
        viewHolder.nameText.setText(drama.getName());
        // Only drama type 2 shows the follow button; every other type hides it.
        viewHolder.followButton.setVisibility(drama.getType() == 2 ? View.VISIBLE : View.GONE);
        VideoFollow follow = VideoFollowService.getFollow(drama.getId());
        // Not followed uses color h and followed uses color n, for both the text and the tinted
        // icons.
        int color = getContext().getResources().getColor(follow == null ? R.color.h : R.color.n);
        tintDrawables(color);
        viewHolder.followButton.setTextColor(color);
        // Reads "马上追剧" (follow now) when there is no record and "已经追啦" (already following) when
        // there is one.
        viewHolder.followButton.setText(follow == null ? "马上追剧" : "已经追啦");
        // A path set by setPath is kept, and a drama without videos leaves path empty.
        if (TextUtils.isEmpty(path) && !CollectionUtil.isEmpty(drama.getVideos())) {
            path = ((DramaVideosBean) drama.getVideos().get(0)).getPath();
        }
        viewHolder.feedbackButton.setVideoInfo(drama.getId(), drama.getName());
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * SRC_IN keeps each drawable's shape but paints it in the given color; the null check skips
     * unused compound drawable slots.
     */
    public void tintDrawables(int color) {
        Drawable[] drawables = viewHolder.followButton.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw;
    }

    static class ViewHolder {
        TextView nameText;
        TextView infoText;
        TextView subtitleText;
        ActorTextView actorText;
        TextView playButton;
        MovieRatingCardImpl ratingCard;
        TextDrawableView followButton;
        FeedbackTextButton feedbackButton;
        View divider;

        ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.eW);
            infoText = (TextView) view.findViewById(R.id.eC);
            playButton = (TextView) view.findViewById(R.id.eU);
            subtitleText = (TextView) view.findViewById(R.id.dH);
            actorText = (ActorTextView) view.findViewById(R.id.dG);
            ratingCard = (MovieRatingCardImpl) view.findViewById(R.id.dj);
            followButton = (TextDrawableView) view.findViewById(R.id.ez);
            feedbackButton = (FeedbackTextButton) view.findViewById(R.id.ex);
            divider = view.findViewById(R.id.gi);
        }

    }
}
