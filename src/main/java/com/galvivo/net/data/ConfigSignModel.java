package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;
import java.util.List;

/**
 * Daily sign dialog content and its share cards.
 */
public class ConfigSignModel {
    private String imageUrl;
    private String jumpUrl;
    private String title;
    private String buttonText;
    private List<ConfigSignModel$CldListBean> cldList;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<ConfigSignModel$CldListBean> getCldList() {
        return cldList;
    }

    /**
     * Reads the "config.sign.setting" config entry; null when it is absent.
     */
    public static ConfigSignModel getInstance() {
        return GlobalConfig.getInstance().getObject("config.sign.setting", ConfigSignModel.class, null);
    }
}
