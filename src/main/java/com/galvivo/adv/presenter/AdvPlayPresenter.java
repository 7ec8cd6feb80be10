/*
 * Uses the base flow under the player-play config key. Because isTimed is true, showAd schedules
 * ticks at the model interval, and onTick does nothing with them.
 */
package com.galvivo.adv.presenter;

public class AdvPlayPresenter extends AdvBasePresenter {
    @Override
    protected int getItemCount() {
        return view.getItemCount();
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.player.play";
    }

    @Override
    protected boolean isTimed() {
        return true;
    }

    @Override
    protected void onTick() {

    }
}
