package com.galvivo.card;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.ActorTextView;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.TextDrawableView;

/**
 * Holds the views of layout cw. ratingCard is itself a card view, found by id dj and bound through
 * the parent. Only playButton (eU) and followButton (ez) get click listeners.
 */
class MovieInfoCardImpl$ViewHolder {
    TextView nameText;
    TextView infoText;
    TextView subtitleText;
    ActorTextView actorText;
    TextView playButton;
    MovieRatingCardImpl ratingCard;
    TextDrawableView followButton;
    FeedbackTextButton feedbackButton;
    View divider;

    MovieInfoCardImpl$ViewHolder(View view) {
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
