package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;

/**
 * Reports ad impressions and clicks (AdStatisticHelper holds the one in use).
 */
public interface AdStatisticInterface {
    void reportData(AdvDataModel dataModel);

    void reportShow(AdvItemModel advItemModel);

    void reportClick(AdvItemModel advItemModel);
}
