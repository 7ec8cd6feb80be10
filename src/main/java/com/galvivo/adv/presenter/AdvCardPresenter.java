/*
 * Rotates the items of the current card model, one per timer tick, using the card config key.
 */
package com.galvivo.adv.presenter;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public class AdvCardPresenter extends AdvBasePresenter {
    private int index = 0;

    @Override
    protected int getItemCount() {
        return view.getItemCount();
    }

    @Override
    protected void onTick() {
        // index advances even when no model is loaded. With 3 items, the ticks show items 1 and 2
        // and then wrap to 0, after the item 0 that showAd displayed.
        index++;
        if (getCurrentModel() == null) {
            return;
        }
        List<AdvItemModel> items = getCurrentModel().getItems();
        // With one item or none there is nothing to rotate.
        if (items.size() <= 1) return;
        index = index >= items.size() ? 0 : index;
        view.showItem(index, items.get(index));
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.card";
    }

    @Override
    protected boolean isTimed() {
        return true;
    }
}
