package com.galvivo.plugin.provider;

import android.content.Context;

/**
 * The cast (DLNA) component, reached through ComponentManager. Positions are in ms.
 */
public interface ICastProvider {
    void init(Context context);

    /**
     * Starts serving local files on port, so that a renderer can fetch them.
     */
    void setPort(int port);

    /**
     * Opens the device picker for url, to start at pos.
     */
    void startActivity(Context context, String url, String name, long pos);

    void play(String url, String name, ICastCallback callback);

    void play(ICastCallback callback);

    void pause(ICastCallback callback);

    void stop(ICastCallback callback);

    void seek(long pos, ICastCallback callback);

    String getDeviceInfo();
}
