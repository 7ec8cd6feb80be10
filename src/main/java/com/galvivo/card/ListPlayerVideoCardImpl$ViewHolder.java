package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.RectRelativeLayout;

/**
 * The ids iv_cover and layout_action looked up here must match the ids compared in the card's
 * onClick.
 */
class ListPlayerVideoCardImpl$ViewHolder {

    ImageView cover;
    RectRelativeLayout container;
    TextView title, subtitle;

    LinearLayout actionLayout;

    ListPlayerVideoCardImpl$ViewHolder(View itemView) {
        cover = (ImageView)itemView.findViewById(R.id.iv_cover);
        container = (RectRelativeLayout)itemView.findViewById(R.id.layout_container);
        title = (TextView)itemView.findViewById(R.id.tv_title);
        subtitle = (TextView)itemView.findViewById(R.id.tv_subtitle);

        actionLayout = (LinearLayout)itemView.findViewById(R.id.layout_action);
    }
}
