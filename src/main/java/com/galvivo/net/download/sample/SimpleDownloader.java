/*
 * Downloads one URL to a file on the calling thread. The body is streamed in 16 KB blocks into
 * path plus ".tmp", with progress reported after every block, and the temporary file is renamed to
 * the path once the whole body has been read. However the download ends, the connection is closed,
 * a leftover temporary file is removed and onFinish receives the outcome. One shared instance is
 * kept, and its Context argument is not used.
 */
package com.galvivo.net.download.sample;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking single-file http download to a path, written through a .tmp file that is renamed when
 * complete.
 */
public class SimpleDownloader {
    private static SimpleDownloader instance;

    private SimpleDownloader() {
    }

    /**
     * Creates the single instance on first use; the method is synchronized so two threads cannot
     * create two.
     */
    public static synchronized SimpleDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleDownloader();
        }
        return instance;
    }

    /** Returns 1 when the file was downloaded; throws on a failed request. */
    public int download(String url, String path, OnDownloadListener listener) throws IOException {
        File tmp = new File(path + ".tmp");
        if (tmp.getParentFile() != null) tmp.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        boolean success = false;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            // getContentLength returns -1 when the server sends no length, so onProgress can
            // receive a total of -1.
            long total = conn.getContentLength(), current = 0;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) listener.onProgress(path, current, total);
                }
            }
            success = tmp.renameTo(new File(path));
        } finally {
            conn.disconnect();
            // This runs the same way after a non-200 reply, a read or write exception, or a failed
            // rename.
            if (!success) tmp.delete();
            // On a non-200 reply, onFinish(path, false) is called before the IOException reaches
            // the caller.
            if (listener != null) listener.onFinish(path, success);
        }
        return success ? 1 : 0;
    }

    /**
     * Progress and end of a SimpleDownloader download, called on the downloading thread.
     */
    public static interface OnDownloadListener {
        void onProgress(String path, long current, long total);

        /**
         * download ignores the returned boolean.
         */
        boolean onFinish(String path, boolean success);
    }
}
