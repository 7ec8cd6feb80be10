/*
 * Contract for the player menu: showing or hiding it and setting the listener for its events.
 */
package com.galvivo.player;

public interface IPlayerMenu {
    void setMenuVisible(boolean visible);

    void setMenuListener(OnMenuListener listener);
}
