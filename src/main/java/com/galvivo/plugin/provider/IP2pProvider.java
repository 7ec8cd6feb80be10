package com.galvivo.plugin.provider;

/**
 * The P2P streaming plug-in, reached through ComponentManager.
 */
public interface IP2pProvider {
    /**
     * Readable statistics of the running P2P streams.
     */
    String getInfo();

    /**
     * Tells the plug-in which source the player plays.
     */
    void reportUrl(String url);

    String getTorrentPlayUrl(String url);

    String getCvodPlayUrl(String url);
}
