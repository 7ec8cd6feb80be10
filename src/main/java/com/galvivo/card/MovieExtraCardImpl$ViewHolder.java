package com.galvivo.card;

import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.TextDrawableView;

/**
 * Holds the views of layout ct. onClick dispatches on these ids (gd, eg, ew, fB, er, ef), so the
 * layout must keep them.
 */
class MovieExtraCardImpl$ViewHolder {
    LinearLayout buttonContainer;
    TextDrawableView taskCenterButton;
    TextDrawableView shareButton;
    TextDrawableView favoriteButton;
    TextDrawableView downloadButton;
    TextDrawableView playerToggleButton;
    TextDrawableView playerButton;

    MovieExtraCardImpl$ViewHolder(View view) {
        taskCenterButton = (TextDrawableView) view.findViewById(R.id.gd);
        playerToggleButton = (TextDrawableView) view.findViewById(R.id.eg);
        favoriteButton = (TextDrawableView) view.findViewById(R.id.ew);
        shareButton = (TextDrawableView) view.findViewById(R.id.fB);
        downloadButton = (TextDrawableView) view.findViewById(R.id.er);
        playerButton = (TextDrawableView) view.findViewById(R.id.ef);
        buttonContainer = (LinearLayout) view.findViewById(R.id.bS);
    }

}
