package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.RatingBar;

/**
 * Holds the views of layout cq. onClick matches R.id.ay and R.id.az, so closeButton and coverImage
 * must keep those ids.
 */
class MovieDetailCardImpl$ViewHolder {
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

    MovieDetailCardImpl$ViewHolder(View view) {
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
        // previewContainer is the parent the cover preview is shown in.
        previewContainer = (RelativeLayout) view.findViewById(R.id.bC);
    }

}
