/*
 * Shows a message's content as plain text in the chat_tip_item_card layout. initViews caches the
 * single text view, and bindData then writes the content into it.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.plugin.chat.MessageData;

public class ChatTipItemCard extends AbsCardItemView {
    private ViewHolder viewHolder;
    private MessageData messageData;

    public ChatTipItemCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View parentView) {
        viewHolder = new ViewHolder(parentView);
    }

    @Override
    public void bindData(CardItemData dta) {
        // The card item's data must be a MessageData, or the cast throws ClassCastException.
        messageData = (MessageData)dta.getData();

        // The content is shown exactly as stored, with no URL decoding, so "a%20b" stays "a%20b",
        // unlike the system card.
        viewHolder.contentView.setText(messageData.getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_tip_item_card;
    }

    class ViewHolder {
        TextView contentView;

        ViewHolder(View parent) {
            contentView = (TextView)parent.findViewById(R.id.tv_content);

        }
    }
}
