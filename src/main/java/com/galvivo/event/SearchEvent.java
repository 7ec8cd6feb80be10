package com.galvivo.event;

/**
 * A search (type 0) or a suggestion (type 1) for the keyword.
 */
public class SearchEvent {
    public int type;
    public String keyword;

    public SearchEvent(int type) {
        this.type = type;
    }
}
