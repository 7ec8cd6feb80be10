/*
 * Uses the base flow under the player-pause config key: it shows the first open item and starts no
 * timer, since isTimed is false.
 */
package com.galvivo.adv.presenter;

public class AdvPausePresenter extends AdvBasePresenter {
    @Override
    protected int getItemCount() {
        return view.getItemCount();
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.player.pause";
    }

    @Override
    protected boolean isTimed() {
        return false;
    }

    @Override
    protected void onTick() {

    }
}
