package com.galvivo.module.player;

import com.galvivo.player.OnControllerListener;

/**
 * Base controller listener of the detail page: the progress and preview-end reports of the
 * player, under the names the page overrides.
 */
public class ControllerListenerImpl implements OnControllerListener {

    @Override
    public void onProgressUpdate(float progress) {
        onProgressChanged(progress);
    }

    /**
     * percent is the played fraction, reported about once a second.
     */
    public void onProgressChanged(float percent) {
    }

    @Override
    public void onPreviewEnd(int position) {
        onPreviewExpired(position);
    }

    /**
     * Playback passed the free preview at position (ms).
     */
    public void onPreviewExpired(int position) {
    }
}
