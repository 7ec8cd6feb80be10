package com.galvivo.player.list_video;

/**
 * Marks the fragment that floats a list item's video over the list.
 */
public interface IListFloatViewInterface {
}
