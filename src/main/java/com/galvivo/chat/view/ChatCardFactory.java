/*
 * Maps an item type of the shared card adapter to a new card view: the emoji picker cell, or a
 * received, sent, system or tip message. ChatRoomLayout stores these type constants in each
 * CardItemData, and one shared instance serves every adapter.
 */
package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.chat.view.card.ChatReceivedItemCard;
import com.galvivo.chat.view.card.ChatSendItemCard;
import com.galvivo.chat.view.card.ChatSystemItemCard;
import com.galvivo.chat.view.card.ChatTipItemCard;
import com.galvivo.chat.view.card.EmojinItemCard;

/**
 * Cards of the chat room and its emoji picker.
 */
public class ChatCardFactory implements ICardItemFactory {
    /**
     * Values must stay distinct because the switch keys on them; a type used in CardItemData but
     * not listed here gets an empty card.
     */
    public static final int TYPE_EMOJI = 2;
    public static final int TYPE_RECEIVED = 10;
    public static final int TYPE_SEND = 11;
    public static final int TYPE_SYSTEM = 12;
    public static final int TYPE_TIP = 13;

    private static final ChatCardFactory instance = new ChatCardFactory();

    public static ChatCardFactory getInstance() {
        return instance;
    }

    @Override
    public AbsCardItemView createItemView(Context context, int type) {
        switch (type) {
            case TYPE_EMOJI:
                return new EmojinItemCard(context);
            case TYPE_RECEIVED:
                return new ChatReceivedItemCard(context);
            case TYPE_SEND:
                return new ChatSendItemCard(context);
            case TYPE_SYSTEM:
                return new ChatSystemItemCard(context);
            case TYPE_TIP:
                return new ChatTipItemCard(context);
            // Unknown types fall back to an empty card instead of failing, so a list holding an
            // unexpected type still binds.
            default:
                return new EmptyCardImpl(context);
        }
    }
}
