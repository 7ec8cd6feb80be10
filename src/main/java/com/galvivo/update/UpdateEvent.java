package com.galvivo.update;

public class UpdateEvent {

    public int type;
    public Object payload;

    public UpdateEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public UpdateEvent() {
    }
}
