/*
 * Decides which request URLs count as ads and hides configured page elements inside a web view.
 * The pattern list comes from a string-array resource plus the non-empty block URLs of the remote
 * config. It is held statically, so it is built by the first instance and reused after that.
 * isAdUrl matches these patterns as plain substrings. hideBlockedElements sends one javascript:
 * URL per configured element id.
 */
package com.galvivo.third.web;

import android.content.res.Resources;
import android.text.TextUtils;

import com.galvivo.config.ConfigWebBlockConfig;
import com.galvivo.third.R;
import com.galvivo.utils.GlobalApp;

import java.util.ArrayList;
import java.util.List;

public class ADFilterTool {

    /**
     * Shared by all instances and filled only by a constructor call that finds it null, so block
     * URLs from a config loaded later are not added.
     */
    private static List<String> adPatterns;
    private static ADFilterTool instance;

    private ConfigWebBlockConfig blockConfig;

    public static synchronized ADFilterTool getInstance() {
        if (instance == null) {
            instance = new ADFilterTool();
        }
        return instance;
    }


    //拦截加载的网址
    //过滤页面元素
    public ADFilterTool() {
        Resources res = GlobalApp.getAppResources();
        blockConfig = ConfigWebBlockConfig.getConfig();
        if (adPatterns == null) {
            adPatterns = new ArrayList<>();
            String[] adUrlFilterList = res.getStringArray(R.array.ad_url_filter);
            for (String str : adUrlFilterList) {
                adPatterns.add(str);
            }
            if (blockConfig != null && blockConfig.getBlockUrls() != null) {
                List<String> filter = blockConfig.getBlockUrls();
                if (filter != null) {
                    for (String str : filter) {
                        if (!TextUtils.isEmpty(str)) {
                            adPatterns.add(str);
                        }
                    }
                }
            }
        }
    }

    public boolean isAdUrl(String url) {
        for (String adPattern : adPatterns) {
            if (url.contains(adPattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each non-empty id becomes a script that sets that element's display to none, so the elements
     * are hidden after loading rather than kept from loading.
     */
    public void hideBlockedElements(HiveWebView webView) {
        if (blockConfig != null && blockConfig.getBlockElementIds() != null) {
            for (int i = 0; i < blockConfig.getBlockElementIds().size(); i++) {
                if (!TextUtils.isEmpty(blockConfig.getBlockElementIds().get(i))) {
                    String url = "javascript:document.getElementById(\"" + blockConfig.getBlockElementIds().get(i) + "\").style.display=\"none\"";
                    webView.loadUrl(url);
                }
            }
        }
    }
}
