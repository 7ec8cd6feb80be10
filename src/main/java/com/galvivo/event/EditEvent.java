package com.galvivo.event;

/**
 * Edit mode of the list pages; type 0 toggles it.
 */
public class EditEvent {
    public int type;

    public EditEvent(int type) {
        this.type = type;
    }
}
