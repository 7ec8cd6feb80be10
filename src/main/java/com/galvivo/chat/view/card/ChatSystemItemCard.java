/*
 * Shows a message as a single line of content text in the chat_system_item_card layout. initViews
 * caches the text view, then bindData fills it with the URL-decoded message content.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.plugin.chat.MessageData;

import java.net.URLDecoder;

public class ChatSystemItemCard extends AbsCardItemView {
    private ViewHolder viewHolder;
    private MessageData messageData;

    public ChatSystemItemCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View parentView) {
        viewHolder = new ViewHolder(parentView);
    }

    @Override
    public void bindData(CardItemData dta) {
        messageData = (MessageData)dta.getData();

        // The whole content string is decoded, so %xx escapes and '+' become characters; for
        // example "Room+opened%21" is shown as "Room opened!".
        viewHolder.contentView.setText(URLDecoder.decode(messageData.getContent()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_system_item_card;
    }

    class ViewHolder {
        /**
         * The only view this card fills; there is no name or avatar here.
         */
        TextView contentView;

        ViewHolder(View parent) {
            contentView = (TextView)parent.findViewById(R.id.tv_content);

        }
    }
}
