package com.galvivo.plugin.chat;

/**
 * A chat room view created by the chat provider.
 */
public interface IChatView {
    void applyConfiguration(ChatViewConfiguration configuration);
}
