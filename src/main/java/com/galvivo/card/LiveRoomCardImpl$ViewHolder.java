package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.RectRelativeLayout;

/**
 * Looks up the cover, container and text views of card_live_room by id.
 */
class LiveRoomCardImpl$ViewHolder {

    ImageView cover;
    RectRelativeLayout container;
    TextView name, description;

    LiveRoomCardImpl$ViewHolder(View itemView) {
        cover = (ImageView)itemView.findViewById(R.id.iv_cover);
        container = (RectRelativeLayout)itemView.findViewById(R.id.layout_container);
        name = (TextView)itemView.findViewById(R.id.tv_title);
        description = (TextView)itemView.findViewById(R.id.tv_description);
    }
}
