/*
 * Shows a drama's full detail card: actor, director, star rating, info line, HTML intro, name and
 * cover image, all read from the DramaBean carried in the card data. initViews caches the child
 * views in a ViewHolder and routes clicks on the card, the cover and the close button to onClick.
 * bindData has to run before the cover is tapped, because the preview reads the bound drama's
 * cover URL. Tapping close posts a MovieDetailEvent(false) on the default EventBus, and tapping
 * the cover opens a full-size preview inside the preview container.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.widgets.RatingBar;

import org.greenrobot.eventbus.EventBus;

public class MovieDetailCardImpl extends AbsCardItemView implements View.OnClickListener {
    /**
     * Created once in initViews; bindData and onClick only read views through it.
     */
    private ViewHolder viewHolder;
    /**
     * Set by bindData; onClick reads its cover URL, so the cover must not be tapped before the
     * first bind.
     */
    private DramaBean drama;

    public MovieDetailCardImpl(Context context) {
        super(context);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        viewHolder = new ViewHolder(view);
        // The root is registered too, but onClick only reacts to the close and cover ids.
        setOnClickListener(this);
        viewHolder.coverImage.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cq;
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        // The cast requires the card data to hold a DramaBean; any other type throws
        // ClassCastException.
        drama = (DramaBean) cardItemData.data;
        // The title slot shows the actor and the subtitle slot shows the director.
        viewHolder.titleText.setText(drama.getActor());
        viewHolder.subtitleText.setText(drama.getDirector());
        BirdFormatUtils.setRating(viewHolder.ratingBar, viewHolder.ratingText, drama.getStars());
        viewHolder.infoText.setText(BirdFormatUtils.buildDramaInfo(drama));
        // The intro is parsed as HTML, so any markup in it renders as styled text instead of raw
        // tags.
        viewHolder.descriptionText.setText(Html.fromHtml(drama.getIntro()));
        viewHolder.nameText.setText(drama.getName());
        // Expects a non-null cover image; the color resource is shown as placeholder until the URL
        // loads.
        BirdImageLoader.loadImageWithPlaceholder(viewHolder.coverImage, drama.getCoverImage().getUrl(), R.color.d);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ay) {
            EventBus.getDefault().post(new MovieDetailEvent(false));
        }
        if (v.getId() == R.id.az) {
            // The context is cast to Activity, so this card must be hosted directly in an
            // Activity.
            PreviewImageView.Companion.show((Activity) getContext(), drama.getCoverImage().getUrl(), viewHolder.previewContainer);
        }

    }

    /**
     * Looks up every child view once, so later binds do not search the view tree again.
     */
    static class ViewHolder {
        ImageView closeButton;
        TextView nameText;
        ImageView coverImage;
        RatingBar ratingBar;
        TextView ratingText;
        TextView infoLabel;
        TextView infoText;
        TextView descriptionText;
        TextView titleText;
        TextView subtitleText;
        RelativeLayout previewContainer;

        ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.eW);
            closeButton = (ImageView) view.findViewById(R.id.ay);
            ratingBar = (RatingBar) view.findViewById(R.id.dm);
            ratingText = (TextView) view.findViewById(R.id.eX);
            infoText = (TextView) view.findViewById(R.id.eC);
            titleText = (TextView) view.findViewById(R.id.dG);
            subtitleText = (TextView) view.findViewById(R.id.eo);
            infoLabel = (TextView) view.findViewById(R.id.fS);
            descriptionText = (TextView) view.findViewById(R.id.en);
            coverImage = (ImageView) view.findViewById(R.id.az);
            previewContainer = (RelativeLayout) view.findViewById(R.id.bC);
        }

    }
}
