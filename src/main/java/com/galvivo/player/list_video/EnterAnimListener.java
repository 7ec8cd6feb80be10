/*
 * Listens for the end of the enter animation and then moves its owner's fragment's float container
 * into the small container.
 */
package com.galvivo.player.list_video;

class EnterAnimListener implements ListFloatAnimHelper.OnTransformStateListener {

    final EnterAnimRunnable owner;

    EnterAnimListener(EnterAnimRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onTransformFinished() {
        this.owner.fragment.attachToSmallContainer();
    }
}
