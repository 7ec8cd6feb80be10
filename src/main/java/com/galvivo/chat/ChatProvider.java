/*
 * Implements the chat plugin provider. It holds the chat configuration and the session token,
 * creates ChatRoomLayout views and passes observer registration to the shared MessageDispatcher.
 * Once a non-empty token is stored, later setToken calls leave it unchanged. A null or empty value
 * can still be replaced.
 */
package com.galvivo.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.chat.core.MessageDispatcher;
import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.debug.DLog;

public class ChatProvider implements IChatProvider {
    private ChatConfiguration configuration;
    private String token;

    @Override
    public void init(Context context) {}

    @Override
    public void setToken(String token) {
        // Logs only whether a token is already stored, never its value.
        DLog.debug("当前聊天室Token:" + (TextUtils.isEmpty(this.token) ? "" : "***"));

        // 已有 token 时不覆盖
        if (!TextUtils.isEmpty(this.token)) {
            return;
        }

        this.token = token;
    }

    @Override
    public void setConfiguration(ChatConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public ChatConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void configureChatView(IChatView view, ChatViewConfiguration configuration) {
        // The configuration parameter shadows the stored field, so the view receives the argument,
        // not the provider's own configuration.
        view.applyConfiguration(configuration);
    }

    @Override
    public IChatView createChatView(Context context) {
        return new ChatRoomLayout(context);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void addMessageObserver(int roomId, IMessageObserver observer) {
        // The dispatcher keeps only a weak reference to the observer. The caller must hold its own
        // strong reference, or delivery stops once the observer is collected.
        MessageDispatcher.getInstance().addObserver(roomId, observer);
    }
}
