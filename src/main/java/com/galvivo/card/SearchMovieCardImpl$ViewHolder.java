package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;

/**
 * Holds the row's child views, found once from the root. An id absent from the layout leaves that
 * field null.
 */
class SearchMovieCardImpl$ViewHolder {
    ImageView cover;
    RoundCoverLayout coverLayout;
    TextView title;
    TextView subtitle;
    TextView actor;


    SearchMovieCardImpl$ViewHolder(View root) {
        cover = (ImageView) root.findViewById(R.id.bc);
        coverLayout = (RoundCoverLayout) root.findViewById(R.id.cL);
        title = (TextView) root.findViewById(R.id.fd);
        subtitle = (TextView) root.findViewById(R.id.eC);
        actor = (TextView) root.findViewById(R.id.dG);
    }
}
