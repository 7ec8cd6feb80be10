package com.galvivo.plugin.chat;

/**
 * A chat failure: connecting, joining or a call that timed out.
 */
public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
