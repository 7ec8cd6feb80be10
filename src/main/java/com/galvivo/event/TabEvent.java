package com.galvivo.event;

/**
 * Tab host event: type 0 switches to the tab whose tag is data; state drives the planet cards.
 */
public class TabEvent {
    public int type;
    public Object data;
    public int state;

    public TabEvent(int type) {
        this.type = type;
    }
}
