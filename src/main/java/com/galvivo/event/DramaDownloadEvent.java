package com.galvivo.event;

/**
 * Posted when the player's download button is pressed; the detail page offers the download.
 */
public class DramaDownloadEvent {
}
