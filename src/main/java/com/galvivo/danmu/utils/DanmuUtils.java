package com.galvivo.danmu.utils;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.views.DanmuItemView;

import java.util.List;

public class DanmuUtils {
    /**
     * Space in px kept between two danmu of one lane.
     */
    private static final int GAP = 24;

    /**
     * Delays the new item's entry so that it follows the last item of its lane instead of
     * covering it: its offset puts it behind the rightmost tail in that lane.
     */
    public static void placeItem(List<IDanmuItemView> items, DanmuItemView newItem, int viewWidth) {
        float maxRight = viewWidth;
        for (IDanmuItemView item : items) {
            if (item == newItem || item.getModel().type != newItem.getModel().type) {
                continue;
            }
            float right = viewWidth - (item.getModel().position - item.getModel().offset) + item.getItemWidth() + GAP;
            maxRight = Math.max(maxRight, right);
        }
        newItem.getModel().offset = maxRight - viewWidth;
    }
}
