package com.galvivo.plugin.chat;

/**
 * Options a host hands to a chat view; the room view reads the room id from it.
 */
public class ChatViewConfiguration {
    private final int roomId;

    public ChatViewConfiguration(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }
}
