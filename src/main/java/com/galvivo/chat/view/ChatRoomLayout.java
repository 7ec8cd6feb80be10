/*
 * Builds the chat room screen from a layout and joins the room given by applyConfiguration through
 * the MessageHandler singleton, registering itself as that room's observer. Observer callbacks
 * arrive off the main thread. Each one becomes a typed CardItemData, which is appended on the main
 * thread to the list the adapter shows; the type picks a card from ChatCardFactory. Sending trims
 * the input and passes a MessageData carrying the room id to the handler. Detaching exits the room
 * and resets the id, so nothing is sent until applyConfiguration has run.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;

import java.util.ArrayList;
import java.util.List;

/**
 * The room UI: the message list, the input with its emoji picker and the send button. It joins
 * the configured room and leaves it when it is detached.
 */
public class ChatRoomLayout extends LinearLayout implements IChatView, IMessageObserver, View.OnClickListener {
    /**
     * The adapter is given this same list, so items are added here and the adapter is only told
     * which position changed.
     */
    private final List<CardItemData> messages = new ArrayList<>();
    private final RecyclerAdapter adapter = new RecyclerAdapter();
    private final RecyclerView listView;
    private final EmojiconEditText inputView;
    private final EmojiHostLayout emojiHost;
    /**
     * -1 means no room is joined; sendText and onDetachedFromWindow both test for a negative id.
     */
    private int roomId = -1;

    public ChatRoomLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflation must come before the findViewById calls below, which would otherwise find
        // nothing.
        inflate(context, R.layout.chat_room_layout, this);
        listView = findViewById(R.id.rv_chat);
        inputView = findViewById(R.id.et_chat_input);
        emojiHost = findViewById(R.id.emoji_host);
        emojiHost.setEditText(inputView);
        findViewById(R.id.iv_emoji).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        adapter.setItemFactory(ChatCardFactory.getInstance());
        adapter.setItems(messages);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
    }

    @Override
    public void applyConfiguration(ChatViewConfiguration configuration) {
        roomId = configuration.getRoomId();
        // A second call joins the new room without exiting the first; only the latest id is kept,
        // and only that room is exited on detach.
        MessageHandler.getInstance().joinRoom(roomId, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_emoji) {
            // Toggles between VISIBLE and GONE, so the hidden picker takes no layout space.
            emojiHost.setVisibility(emojiHost.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v.getId() == R.id.tv_send) {
            sendText();
        }
    }

    /**
     * An empty or blank text is not sent.
     */
    private void sendText() {
        // A null Editable counts as empty, and trimming turns "  " into "", which is dropped
        // below.
        String text = inputView.getText() == null ? "" : inputView.getText().toString().trim();
        // Also refuses to send before applyConfiguration has set a room, or after a detach has
        // reset it.
        if (TextUtils.isEmpty(text) || roomId < 0) {
            return;
        }
        MessageData data = new MessageData();
        data.setRId(roomId);
        data.setContent(text);
        MessageHandler.getInstance().sendMessage(data);
        // The input is cleared as soon as the message is handed over; the sent card appears only
        // when onMessageUpdate reports it.
        inputView.setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The guard keeps a detach before any join, or a second detach, from exiting a room;
        // resetting to -1 also blocks later sends.
        if (roomId >= 0) {
            MessageHandler.getInstance().exitRoom(roomId);
            roomId = -1;
        }
    }

    /**
     * Observer calls come from socket and pool threads; the list changes on the main thread.
     */
    private void show(int type, MessageData data) {
        // The position is computed inside the posted block, after the add, so the fifth message
        // notifies and scrolls to index 4 even when several posts are queued.
        post(() -> {
            messages.add(new CardItemData(type, data));
            adapter.notifyItemInserted(messages.size() - 1);
            listView.scrollToPosition(messages.size() - 1);
        });
    }

    private void showTip(String text) {
        MessageData data = new MessageData();
        data.setContent(text);
        show(ChatCardFactory.TYPE_TIP, data);
    }

    @Override
    public void onError(MessageException exception) {
        // Connection errors and message errors both appear in the list as tip cards carrying the
        // exception's message.
        showTip(exception.getMessage());
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onMessageError(MessageData data, MessageException exception) {
        showTip(exception.getMessage());
    }

    /**
     * The reply to joining the room.
     */
    @Override
    public void onMessage(MessageData data) {
        // A reply with empty content shows nothing.
        if (!TextUtils.isEmpty(data.getContent())) {
            show(ChatCardFactory.TYPE_SYSTEM, data);
        }
    }

    /**
     * Messages of other users, and the room status (sendType 4) shown on joining.
     */
    @Override
    public void onMessageAck(MessageData data) {
        // Any other sendType is shown as a received card.
        show(data.getSendType() == 4 ? ChatCardFactory.TYPE_TIP : ChatCardFactory.TYPE_RECEIVED, data);
    }

    @Override
    public void onMessageUpdate(MessageData data) {
        // Updates are drawn as the user's own sent messages.
        show(ChatCardFactory.TYPE_SEND, data);
    }

    @Override
    public void onMessageBroadcast(MessageData data) {
        show(ChatCardFactory.TYPE_SYSTEM, data);
    }
}
