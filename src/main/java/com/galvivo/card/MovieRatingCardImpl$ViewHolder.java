package com.galvivo.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.TextDrawableView;

/**
 * Holds the views of layout cx. scoreButton must keep id dk, which onClick checks. scoreText shows
 * the star rating next to ratingBar.
 */
class MovieRatingCardImpl$ViewHolder {
    TextView countText;
    TextView scoreText;
    RatingBar ratingBar;
    TextDrawableView scoreButton;
    LinearLayout buttonContainer;

    MovieRatingCardImpl$ViewHolder(View view) {
        countText = (TextView) view.findViewById(R.id.dl);
        scoreText = (TextView) view.findViewById(R.id.eX);
        scoreButton = (TextDrawableView) view.findViewById(R.id.dk);
        ratingBar = (RatingBar) view.findViewById(R.id.dm);
        buttonContainer = (LinearLayout) view.findViewById(R.id.ck);
    }

}
