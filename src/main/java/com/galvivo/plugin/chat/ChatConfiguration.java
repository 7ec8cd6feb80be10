package com.galvivo.plugin.chat;

/**
 * Where the chat socket connects, and the room-status text shown to a user who joins.
 */
public class ChatConfiguration {
    private final String socketUrl;
    private final String extra;

    public ChatConfiguration(String socketUrl, String extra) {
        this.socketUrl = socketUrl;
        this.extra = extra;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getExtra() {
        return extra;
    }
}
