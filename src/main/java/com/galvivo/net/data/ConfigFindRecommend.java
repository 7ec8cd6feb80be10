package com.galvivo.net.data;

/**
 * Recommended drama ids of the find page.
 */
public class ConfigFindRecommend {
    private String vodIds;

    public String getVodIds() {
        return vodIds;
    }
}
