/*
 * Records the host container's view state before playing the enter animation on it, with
 * EnterAnimListener handling the finish.
 */
package com.galvivo.player.list_video;

class EnterAnimRunnable implements Runnable {
    ListFloatVideoFragment fragment;

    @Override
    public void run() {
        fragment.animHelper.recordViewState(fragment.hostCallback.getHostContainer());
        fragment.animHelper.playEnterAnimation(fragment.hostCallback.getHostContainer(),
                new EnterAnimListener(this));
    }
}
