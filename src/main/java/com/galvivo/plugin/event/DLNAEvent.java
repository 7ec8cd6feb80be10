package com.galvivo.plugin.event;

/**
 * Posted on EventBus when casting changes: type 0 a cast started, 2 it ended.
 */
public class DLNAEvent {
    public int type;

    public DLNAEvent(int type) {
        this.type = type;
    }
}
