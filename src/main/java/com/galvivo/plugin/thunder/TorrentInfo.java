package com.galvivo.plugin.thunder;

/**
 * The files of a torrent. files, subInfos and subFiles list the same files.
 */
public class TorrentInfo {
    public TorrentSubInfo[] files;
    public TorrentSubInfo[] subInfos;
    public TorrentSubInfo[] subFiles;
}
