/*
 * Built-in fallback values: default websites, search engines, home tabs, keyword and category
 * lists, user levels, consumption costs, ports, tracker announce URLs and BT download settings.
 * JSON constants are parsed with GsonHelper on every call, so each call returns new objects.
 * isNewStyle resolves the app style once from config or the build constant and caches it.
 */
package com.galvivo.utils;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.data.ConfigDownloadBt;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.net.data.UserConsumeModel;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class GCDefaultConst {

    public static String emptyString = "";
    /**
     * 64 * 1000 gives 64000, not 65536.
     */
    public static int bufferSize = 64 * 1000;
    /** Seconds a cached API reply stays fresh ("Cache-Control: max-age"). */
    public static int API_CACHE_TIME = 300;
    public static String userRoleUrl = "/static/user_role_v2.html";
    public static String downloadBaseUrl = "http://dl.example:8081/";

    public static String encodedBlob = "WyAiPD4KOyRdaHR0cDovLyhbXiAmXiImXjwmXj4mXgomXjsmXiRdKj8pWyAiPD4KOyRdfFsgIjw+CjskXWh0dHBzOi8vKFteICZeIiZePCZePiZeCiZeOyZeJF0qPylbICI8Pgo7JF18WyAiPD4KOyRdZnRwOi8vKFteICZeIiZePCZePiZeCiZeOyZeJF0qPylbICI8Pgo7JF18WyAiPD4KOyRdbWFnbmV0OihbXiAmXiImXjwmXj4mXgomXjsmXiRdKj8pWyAiPD4KOyRdfFsgIjw+CjskXXRodW5kZXI6Ly8oW14gJl4iJl48Jl4+Jl4KJl47Jl4kXSo/KVsgIjw+CjskXXxbICI8Pgo7JF1lZDJrOi8vKFteICZeIiZePCZePiZeCiZeOyZeJF0qPylbICI8Pgo7JF0=";

    /**
     * Four announce URLs joined by "|"; each tracker host appears once over http and once over
     * udp.
     */
    public static String announceUrls =
            "http://tk1.tracker.example:8160/announce" +
                    "|udp://tk1.tracker.example:8160/announce" +
                    "|http://tk2.tracker.example:8160/announce" +
                    "|udp://tk2.tracker.example:8160/announce";

    /**
     * Builds a new list on every call, so callers may change it.
     */
    public static List<WebsiteInfo> getDefaultWebsites() {
        List<WebsiteInfo> data = new ArrayList<>();
        data.add(new WebsiteInfo("百度", "http://www.baidu.com", "", 1));
        data.add(new WebsiteInfo("电影天堂", "https://www.dy2018.com", "", 1));
        data.add(new WebsiteInfo("BT站", "https://btstation.com/", "", 1));
        data.add(new WebsiteInfo("磁力猫", "https://www.cilimao.cc/", "", 1));
        data.add(new WebsiteInfo("种子猫", "http://www.zhongzimao.com/", "", 1));
        data.add(new WebsiteInfo("BT蚂蚁", "http://www.bteat.com", "", 1));
        data.add(new WebsiteInfo("Cili5", "https://2.cilimm.com/", "", 1));
        data.add(new WebsiteInfo("Monova", "https://monova.org/", "", 1));
        return data;
    }

    public static List<WebSearchEngine> getDefaultSearchEngines() {
        List<WebSearchEngine> list = new ArrayList<>();
        // Each template contains a {keyword} placeholder.
        list.add(new WebSearchEngine("BT蚂蚁", "http://www.bteat.com/search/{keyword}-first-asc-1", "", 1));
        list.add(new WebSearchEngine("宅男BT", "http://zhainanbt.co/{keyword}/1-0-0.html", "", 1));
        list.add(new WebSearchEngine("百度", "https://www.baidu.com/s?wd={keyword}", "", 1));
        // Sets status 1 on the first engine after the list is built.
        list.get(0).setStatus(1);
        return list;
    }

    public static List<HomeTabs> getDefaultHomeTabs() {
        // Twelve tabs, five of them enabled and only the first open; the plugin tab also names a
        // plugin package, view class and icon path.
        String tabsStr = "[{\"name\":\"首页\",\"tag\":\"f0\",\"enable\":true,\"open\":true},{\"name\":\"发现\",\"tag\":\"f7\",\"enable\":true,\"open\":false},{\"name\":\"星球\",\"tag\":\"f2\",\"enable\":false,\"open\":false},{\"name\":\"会员\",\"tag\":\"f3\",\"enable\":false,\"open\":false},{\"name\":\"任务\",\"tag\":\"f6\",\"enable\":false,\"open\":false},{\"name\":\"直播\",\"tag\":\"f8\",\"enable\":false,\"open\":false},{\"name\":\"赚金币\",\"tag\":\"f9\",\"enable\":false,\"open\":false},{\"name\":\"论坛\",\"tag\":\"f10\",\"enable\":false,\"open\":false},{\"name\":\"筛选\",\"tag\":\"f12\",\"enable\":true,\"open\":false},{\"name\":\"插件\",\"tag\":\"p0\",\"plugin\":\"com.plugin.bird\",\"view\":\"com.plugin.bird.MainFragmentView\",\"icon\":\"/upload/2020020981272.png\",\"enable\":true,\"open\":false},{\"name\":\"下载\",\"tag\":\"f11\",\"enable\":false,\"open\":false},{\"name\":\"我的\",\"tag\":\"f1\",\"enable\":true,\"open\":false}]";
        return GsonHelper.getInstance().parseList(tabsStr, HomeTabs.class);
    }

    public static List<String> getHotKeywords() {
        List<String> list = new ArrayList<>();
        list.add("流浪星球");
        list.add("风驰人生");
        list.add("激情片");
        list.add("日韩电影");
        return list;
    }

    /**
     * Order: cached value, then the "config.app.style" setting, then BuildConfig.a; -1 means
     * unset, so a stored -1 falls through. Only 1 returns true, and the result is kept for the
     * life of the process.
     */
    public static boolean isNewStyle() {
        if (cachedStyle == -1) {
            cachedStyle = GlobalConfig.getInstance().getInt("config.app.style", -1);
        }

        if (cachedStyle == -1) {
            cachedStyle = (com.galvivo.config.BuildConfig.a);
        }

        return cachedStyle == 1;
    }

    /**
     * -1 marks the style as not yet resolved.
     */
    private static int cachedStyle = -1;

    public static String defaultDialogConfig = "{\"dialogContent\":\"官方提示\",\"dialogTitle\":\"提示\",\"dialogOpen\":0,\"dialogType\":0,\"btnUrl\":\"./static/index.html\",\"btnText\":\"点击邀请\"}";

    public static List<String> getCategories() {
        List<String> dataList = new ArrayList<>();
        dataList.add("会员");
        dataList.add("动作片");
        dataList.add("喜剧片");
        dataList.add("爱情片");
        return dataList;
    }

    /**
     * All three values are below 32767, so the short casts keep them intact.
     */
    public static List<Short> getDefaultPorts() {
        List<Short> dataList = new ArrayList<>();
        dataList.add((short) 8777);
        dataList.add((short) 7010);
        dataList.add((short) 7020);
        return dataList;
    }


    /**
     * Three levels with roleType 0 to 2, limits 10, 100 and 200, and sign rewards 4, 8 and 20.
     */
    public static String userLevelsJson = "[{\"name\":\"初级会员\",\"roleType\":0,\"limit\":10,\"signReward\":4},{\"name\":\"中级会员\",\"roleType\":1,\"limit\":100,\"signReward\":8},{\"name\":\"终极会员\",\"roleType\":2,\"limit\":200,\"signReward\":20}]";


    public static List<UserLevelsModel> getUserLevels() {
        return GsonHelper.getInstance().parseList(userLevelsJson, UserLevelsModel.class);
    }

    public static UserConsumeModel getUserConsumeConfig() {
        return GsonHelper.getInstance().parseObject(userConsumeJson, UserConsumeModel.class);
    }

    /**
     * Static fields are set when the class loads, before any method call, so declaring this after
     * its reader is harmless.
     */
    public static String userConsumeJson = "{ \"normalPlay\": 1, \"normalDownload\": 1, \"vipPlay\": 2, \"vipDownload\": 2 }";

    /**
     * A one-element JSON array built at class load from ApiDnsManager's default domain.
     */
    public static String defaultKeywordsJson = "[\"" + ApiDnsManager.getDefaultDomain() + "\"]";

    public static List<String> getDefaultKeywords() {
        return GsonHelper.getInstance().parseList(defaultKeywordsJson, String.class);
    }

    /**
     * Returns a fresh config each call: max size 10240, timeout 60, interval 30, enabled, mode 0.
     */
    public static ConfigDownloadBt createDefaultBtConfig() {
        ConfigDownloadBt download = new ConfigDownloadBt();
        download.setMaxSize(10240);
        download.setTimeout(60);
        download.setInterval(30);
        download.setEnabled(true);
        download.setMode(0);
        return download;
    }

    public static int unusedCounter;
}
