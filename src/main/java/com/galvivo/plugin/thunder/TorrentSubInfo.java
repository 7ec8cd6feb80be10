package com.galvivo.plugin.thunder;

/**
 * One file inside a torrent; fileIndex and index are both its position in the torrent.
 */
public class TorrentSubInfo {
    public String fileName;
    public String url;
    public int fileIndex;
    public int index;
}
