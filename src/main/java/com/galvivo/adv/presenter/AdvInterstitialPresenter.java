/*
 * Shows one random interstitial item at most once per the model's interval. The last show time is
 * kept in SPTools, per position. No timer runs, because isTimed is false.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.utils.SPTools;

import java.util.Random;

public class AdvInterstitialPresenter extends AdvBasePresenter {
    @Override
    protected int getItemCount() {
        return view.getItemCount();
    }

    /**
     * Replaces the base showAd entirely, so neither the timer start nor the statistics report
     * happens here.
     */
    @Override
    protected void showAd(AdvDataModel model) {
        if (view == null) {
            return;
        }
        String key = buildTimestampKey();
        long timestamp = SPTools.getInstance().getLong(key, 0L);
        // With an interval of 60 and a last show 30 s ago, 30000 > 60000 is false, so the ad stays
        // hidden. With no stored time, the default of 0 makes the elapsed time the whole current
        // epoch time, so the first call shows the ad.
        if(System.currentTimeMillis() - timestamp > model.getInterval() * 1000) {
            view.setAdVisible(true);
            // loadData ensures items is non-empty, so nextInt always gets a positive bound.
            int i = new Random().nextInt(model.getItems().size());
            view.showItem(i, model.getItems().get(i));
            SPTools.getInstance().putLong(key, System.currentTimeMillis());
        } else {
            view.setAdVisible(false);
        }
    }

    private String buildTimestampKey() {
        // The key includes the view's item count, so each position is throttled on its own.
        return "interstitial_timestamp_" + getItemCount();
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.interstitial";
    }

    @Override
    protected boolean isTimed() {
        return false;
    }

    @Override
    protected void onTick() {

    }
}
