/*
 * The chat room plug-in seen through this interface: a token and a configuration, each with a
 * setter and a getter. Views are created and then configured with one room's options, and
 * observers subscribe by room id.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.chat.IMessageObserver;

/**
 * The live chat room component, reached through ComponentManager.
 */
public interface IChatProvider {
    void init(Context context);

    void setToken(String token);

    String getToken();

    void setConfiguration(ChatConfiguration configuration);

    ChatConfiguration getConfiguration();

    void configureChatView(IChatView view, ChatViewConfiguration configuration);

    IChatView createChatView(Context context);

    /**
     * The observer receives the events of that room id.
     */
    void addMessageObserver(int roomId, IMessageObserver observer);
}
