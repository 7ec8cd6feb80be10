package com.galvivo.event;

/**
 * Free-watch state of the player; type 3 unlocks.
 */
public class MovieFreeEvent {
    public int type;
}
