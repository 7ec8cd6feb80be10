package com.galvivo.plugin.chat;

/**
 * Receives what happens in one chat room: connection, the join result, messages of others
 * (ack), own sent messages (update), room broadcasts and errors.
 */
public interface IMessageObserver {
    void onError(MessageException exception);

    void onConnected();

    void onMessageError(MessageData data, MessageException exception);

    void onMessage(MessageData data);

    void onMessageAck(MessageData data);

    void onMessageUpdate(MessageData data);

    void onMessageBroadcast(MessageData data);
}
