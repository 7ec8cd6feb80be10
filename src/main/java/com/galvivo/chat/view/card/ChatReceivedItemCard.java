/*
 * Shows one chat message as a list card with the sender's nickname, the message text and an
 * avatar, using the chat_received_item_card layout. initViews caches the three views in a
 * ViewHolder. bindData must come after initViews, because it writes into that holder. It reads the
 * MessageData held by the card item and fills the views.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.chat.net.MessageImageLoader;
import com.galvivo.plugin.chat.MessageData;

import java.net.URLDecoder;

public class ChatReceivedItemCard extends AbsCardItemView {
    /**
     * Set only by initViews, so it is null until the base view has inflated the layout and called
     * it.
     */
    private ViewHolder viewHolder;
    private MessageData messageData;

    public ChatReceivedItemCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View parentView) {
        viewHolder = new ViewHolder(parentView);
    }

    @Override
    public void bindData(CardItemData dta) {
        messageData = (MessageData)dta.getData();
        // The colon is added before decoding, and decode leaves ':' untouched, so a stored
        // nickname "Ann%20Lee" is shown as "Ann Lee:".
        String name = messageData.getUData().getNickname() + ":";
        try {
            // The one-argument decode also turns each '+' into a space and reads %xx bytes with
            // the platform default charset.
            name = URLDecoder.decode(name);
        } catch (IllegalArgumentException e) {
            // A stray '%' leaves the name as stored.
        }
        viewHolder.nameView.setText(name);
        viewHolder.contentView.setText(messageData.getContent());

        // The avatar view and the sender's avatar value are handed to MessageImageLoader; this
        // card does not load the image itself.
        MessageImageLoader.loadImage(viewHolder.avatar , messageData.getUData().getAvatar());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_received_item_card;
    }

    class ViewHolder {
        TextView nameView;
        TextView contentView;
        ImageView avatar;

        ViewHolder(View parent) {
            avatar = (ImageView)parent.findViewById(R.id.iv_avatar);
            nameView = (TextView)parent.findViewById(R.id.tv_name);
            contentView = (TextView)parent.findViewById(R.id.tv_content);

        }
    }
}
