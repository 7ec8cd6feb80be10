package com.galvivo.danmu.contract;

import com.galvivo.danmu.model.DanmuItemModel;

/**
 * The surface the danmu presenter hands due items to.
 */
public interface IDanmuView {
    void addItem(DanmuItemModel item);

    void clearItems();

    void pause();

    void resume();

    void stop();
}
