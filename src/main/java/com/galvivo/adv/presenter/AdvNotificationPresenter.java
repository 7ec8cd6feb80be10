/*
 * Sends every item of the current notification model to the view by index. It uses no timer and
 * leaves the view's visibility unchanged.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvDataModel;

public class AdvNotificationPresenter extends AdvBasePresenter {
    @Override
    protected int getItemCount() {
        return view.getItemCount();
    }

    @Override
    protected void showAd(AdvDataModel model) {
        // Unlike the base showAd, this neither calls setAdVisible nor reports statistics, and
        // hideAd still comes from the base class.
        if (view == null || model.getItems() == null) {
            return;
        }
        for (int i = 0; i < model.getItems().size(); i++) {
            view.showItem(i, model.getItems().get(i));
        }
    }

    @Override
    protected void onTick() {
        
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.notification";
    }

    @Override
    protected boolean isTimed() {
        return false;
    }
}
