package com.galvivo.event;

/**
 * The tab bar colours changed.
 */
public class TabColorChangeEvent {
}
