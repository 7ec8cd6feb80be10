package com.galvivo.module.player;

/**
 * The full-screen player kept in portrait (its manifest entry fixes the orientation); launch opens
 * it when the orientation saved last was portrait. It reads the same "url" and "name" extras.
 */
public class ActivityPortraitPlayer extends ActivityHorizontalPlayer {
}
