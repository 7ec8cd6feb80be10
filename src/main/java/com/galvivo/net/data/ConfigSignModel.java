/*
 * Gson model of the daily sign entry: the dialog's image, link, title and button text, plus a list
 * of share cards. getInstance returns null when the entry is absent, so callers must check before
 * reading any field.
 */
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
    /**
     * Null when the JSON lacks "cldList"; each element becomes a CldListBean.
     */
    private List<CldListBean> cldList;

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

    public List<CldListBean> getCldList() {
        return cldList;
    }

    /**
     * Reads the "config.sign.setting" config entry; null when it is absent.
     */
    public static ConfigSignModel getInstance() {
        return GlobalConfig.getInstance().getObject("config.sign.setting", ConfigSignModel.class, null);
    }

    /**
     * A card of the daily sign share page.
     */
    public static class CldListBean {
        /**
         * Each card repeats the dialog's fields and adds a subtitle; any field missing from the
         * JSON stays null.
         */
        private String title;
        private String subtitle;
        private String imageUrl;
        private String buttonText;
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
