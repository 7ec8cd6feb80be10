package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.FlowLayout;

/**
 * Holds the header, clear button, chip container and empty view, found once from the card root.
 */
public class SearchHistoryCardImpl$ViewHolder {
    final SearchHistoryCardImpl owner;
    TextView title;
    ImageView clearButton;
    FlowLayout flowLayout;
    RelativeLayout emptyView;

    SearchHistoryCardImpl$ViewHolder(SearchHistoryCardImpl owner, View itemView) {
        this.owner = owner;
        title = (TextView) itemView.findViewById(R.id.fS);
        clearButton = (ImageView) itemView.findViewById(R.id.aA);
        flowLayout = (FlowLayout) itemView.findViewById(R.id.ad);
        emptyView = (RelativeLayout) itemView.findViewById(R.id.cw);
    }
}
