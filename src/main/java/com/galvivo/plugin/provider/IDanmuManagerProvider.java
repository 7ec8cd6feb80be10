package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;

/**
 * The danmu component, reached through ComponentManager: one shared config and the danmu layer
 * of the current player.
 */
public interface IDanmuManagerProvider {
    void init(Context context);

    DanmuConfig getConfig();

    IDanmuView createDanmuView(Context context);

    IDanmuView getDanmuView();

    void clear();
}
