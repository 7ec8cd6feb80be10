/*
 * Supplies the danmu component to the plugin layer: one DanmuConfig shared by all callers, and the
 * DanmuView made by the latest createDanmuView call, which getDanmuView and clear act on.
 */
package com.galvivo.danmu;

import android.content.Context;

import com.galvivo.danmu.views.DanmuView;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

/**
 * The danmu component: one config shared by every player and the danmu layer of the player
 * created last.
 */
public class DanmuManagerProvider implements IDanmuManagerProvider {
    private final DanmuConfig config = new DanmuConfig();
    /**
     * Replaced on every createDanmuView, so an earlier view can no longer be reached through this
     * provider.
     */
    private DanmuView danmuView;

    @Override
    public void init(Context context) {
    }

    @Override
    public DanmuConfig getConfig() {
        return config;
    }

    @Override
    public IDanmuView createDanmuView(Context context) {
        danmuView = new DanmuView(context);
        return danmuView;
    }

    @Override
    public IDanmuView getDanmuView() {
        return danmuView;
    }

    @Override
    public void clear() {
        // Null until createDanmuView has run, so clear does nothing before then.
        if (danmuView != null) {
            danmuView.clear();
        }
    }
}
