package com.galvivo.utils;

import java.io.File;
import java.util.List;

/**
 * The app's folders, and the marks its own files and sources are told apart by.
 */
public class BaseConst {

    /**
     * The app's own storage folder: a path holding it is a local file (CommonVideoParser type 0, a
     * local torrent type 5; ActivityHorizontalPlayer.launch checks that such a file exists).
     */
    public static String a() {
        return root().getAbsolutePath();
    }

    /** The first default keyword: the API domain, which marks the app's own sources. */
    public static String getKeyword() {
        List<String> keywords = GCDefaultConst.getDefaultKeywords();
        return keywords.isEmpty() ? "" : keywords.get(0);
    }

    public static String getCacheDir() {
        return dir(GlobalApp.getContext().getCacheDir(), "cache");
    }

    public static String getDownloadDir() {
        return dir(root(), "download");
    }

    public static String getTempDir() {
        return dir(root(), "temp");
    }

    public static String getVideoCacheDir() {
        return dir(root(), "video_cache");
    }

    public static String getGeolocationDbPath() {
        return dir(GlobalApp.getContext().getFilesDir(), "geolocation");
    }

    private static File root() {
        File ext = GlobalApp.getContext().getExternalFilesDir(null);
        return ext == null ? GlobalApp.getContext().getFilesDir() : ext;
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
