package com.galvivo.player.views;

/**
 * One menu row, with its label and the value forwarded to the listener: an Integer or a Float
 * depending on the group.
 */
public class PlayerMenuImpl$ItemData {
    public String text;
    public Object value;
    final PlayerMenuImpl owner;

    public PlayerMenuImpl$ItemData(PlayerMenuImpl owner, String text, Object value) {
        this.owner = owner;
        this.text = text;
        this.value = value;
    }
}
