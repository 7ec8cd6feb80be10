package com.galvivo.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Title, "more" button and the frame that receives the grid, from card_live_room_dynamic.
 */
class LiveRoomDynamicCardImpl$ViewHolder {

    TextView title;
    TextView moreButton;
    FrameLayout gridContainer;


    LiveRoomDynamicCardImpl$ViewHolder(View itemView) {
        title = (TextView)itemView.findViewById(R.id.tv_topic_title);
        moreButton = (TextView) itemView.findViewById(R.id.tv_more);
        gridContainer = (FrameLayout)itemView.findViewById(R.id.layout_container);
    }
}
