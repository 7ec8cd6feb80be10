package com.galvivo.event;

/**
 * Asks the Thunder page to start a BT download.
 */
public class BtDownloadEvent {
}
