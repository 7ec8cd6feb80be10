/*
 * Holds the process-wide ad reporting hook. setStatistic installs an implementation. getStatistic
 * returns it or, if none is set, lazily creates a fallback whose three report methods only write a
 * log line.
 */
package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.utils.debug.DLog;

public class AdStatisticHelper {

    private static AdStatisticInterface statistic;

    public static AdStatisticInterface getStatistic() {
        if (statistic == null) {
            statistic = new AdStatisticInterface() {
                @Override
                public void reportData(AdvDataModel dataModel) {
                    DLog.log("未实现广告上报");
                }

                @Override
                public void reportShow(AdvItemModel advItemModel) {
                    DLog.log("未实现广告上报");
                }

                @Override
                public void reportClick(AdvItemModel advItemModel) {
                    DLog.log("未实现广告上报");
                }
            };
        }
        return statistic;
    }

    /**
     * Passing null clears the hook, so the next getStatistic call builds a fresh logging fallback.
     */
    public static void setStatistic(AdStatisticInterface s){
        statistic = s;
    }
}
