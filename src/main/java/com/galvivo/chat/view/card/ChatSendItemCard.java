/*
 * Renders a chat message card with nickname, text and avatar from the chat_send_item_card layout.
 * Its binding steps match the received card line for line; only the layout resource differs.
 * initViews builds the ViewHolder, and bindData, which depends on it, copies the MessageData
 * fields into the views.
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

public class ChatSendItemCard extends AbsCardItemView {
    private ViewHolder viewHolder;
    private MessageData messageData;

    public ChatSendItemCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View parentView) {
        viewHolder = new ViewHolder(parentView);
    }

    @Override
    public void bindData(CardItemData dta) {
        messageData = (MessageData)dta.getData();
        // Decoding runs on the nickname with ':' already appended; for example "Bo+Chen" becomes
        // "Bo Chen:" because '+' decodes to a space.
        String name = messageData.getUData().getNickname() + ":";
        try {
            name = URLDecoder.decode(name);
        } catch (IllegalArgumentException e) {
            // A stray '%' leaves the name as stored.
        }
        viewHolder.nameView.setText(name);
        // The message content is set as stored, with no decoding, unlike the nickname above.
        viewHolder.contentView.setText(messageData.getContent());

        // The loader receives the target ImageView and the sender's avatar value, so the image
        // fills in through MessageImageLoader rather than here.
        MessageImageLoader.loadImage(viewHolder.avatar , messageData.getUData().getAvatar());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_send_item_card;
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
