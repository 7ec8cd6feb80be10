package com.galvivo.net.event;

/**
 * An HTTP failure code seen by the net layer (401: the token is no longer valid).
 */
public class NetExceptionEvent {
    private final int code;

    public NetExceptionEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
