/*
 * Host for list floating: a container view plus a display-mode setter.
 */
package com.galvivo.player.list_video;

import android.view.ViewGroup;

public interface IListFloatHostInterface {
    ViewGroup getHostContainer();

    void setDisplayMode(int mode);
}
