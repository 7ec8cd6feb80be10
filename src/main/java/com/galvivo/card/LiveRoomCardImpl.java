/*
 * Grid cell for one live room. It shows the cover, name and description of a
 * RespRoomWrapper.DataBean and opens that room in ActivityLive when the card is tapped.
 * LiveRoomDynamicCardImpl creates these cells and calls bindData right after the constructor, so
 * the holder must already exist by then.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

public class LiveRoomCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;

    /**
     * Room from the last bindData. onClick passes the whole object to ActivityLive.start, not just
     * its id.
     */
    private RespRoomWrapper.DataBean room;

    public LiveRoomCardImpl(Context context) {
        super(context);
    }

    @Override protected void initViews(View itemView) {
        viewHolder = new ViewHolder(itemView);
        // The listener is set on the whole card, so any tap opens the room.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before any bind, room is null, and null is what gets passed on.
        ActivityLive.start(getContext(),room);

    }

    @Override protected int getLayoutId() {
        return R.layout.card_live_room;
    }

    @Override public void bindData(CardItemData data) {
        // The data must be a RespRoomWrapper.DataBean. It is also the object handed over on click.
        room = (RespRoomWrapper.DataBean) data.getData();
        BirdImageLoader.loadImage(viewHolder.cover,room.getImgCover());
        viewHolder.name.setText(room.getName());
        viewHolder.description.setText(room.getDes());
    }

    /**
     * Keeps the cover, container, name and description views. The name is read from tv_title.
     */
    static class ViewHolder {

        ImageView cover;
        RectRelativeLayout container;
        TextView name, description;

        ViewHolder(View itemView) {
            cover = (ImageView)itemView.findViewById(R.id.iv_cover);
            container = (RectRelativeLayout)itemView.findViewById(R.id.layout_container);
            name = (TextView)itemView.findViewById(R.id.tv_title);
            description = (TextView)itemView.findViewById(R.id.tv_description);
        }
    }
}
