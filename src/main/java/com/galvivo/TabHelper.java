/*
 * Builds and configures the bottom tab bar from the tab list held in GlobalConfig. getIconRes,
 * getIconResOrDefault and createFragment map the ids f0 to f12 to bundled icons and fragment
 * classes. Any other non-empty id is treated as a plugin tab, which shows only when the plugin
 * switch is on and the named plugin is loaded. loadTabs reads the list (falling back to the
 * GCDefaultConst defaults), rebuilds the layout's children and records the bar height that
 * getTabHeight returns. getDefaultTabId picks the first tab to open from the same list.
 */
package com.galvivo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.FragmentForum;
import com.galvivo.module.FragmentHome;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.FragmentMember;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.FragmentVips;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.find.FragmentFindHost;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.system.UIUtils;
import com.galvivo.views.TabButtonLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @function: 提供底部导航辅助类
 */
public class TabHelper {

    /**
     * Starts at 48dp converted to pixels when the class loads, so GlobalApp.getContext must
     * already work at that moment. loadTabs overwrites the value with the bar's layout height, so
     * callers see the 48dp default only until the first loadTabs.
     */
    private static int tabHeight = UIUtils.dp2px(GlobalApp.getContext(), 48);

    /**
     * Looks up the bundled icon for a built-in tab id by exact, case-sensitive match; tab must be
     * non-null because equals is called on it. Any other id returns -1, which createTabButton
     * treats as "not built in". For example, "f3" gives ic_tab_vips, while "F3" or "f13" gives -1.
     */
    public static int getIconRes(String tab) {
        if (tab.equals("f0")) {
            return R.mipmap.ic_tab_home;
        } else if (tab.equals("f1")) {
            return R.mipmap.ic_tab_personal;
        } else if (tab.equals("f2")) {
            return R.mipmap.ic_tab_planet;
        } else if (tab.equals("f3")) {
            return R.mipmap.ic_tab_vips;
        } else if (tab.equals("f4")) {
            return R.mipmap.ic_tab_web_home;
        } else if (tab.equals("f5")) {
            return R.mipmap.ic_tab_list_player;
        } else if (tab.equals("f6")) {
            return R.mipmap.ic_tab_member;
        } else if (tab.equals("f7")) {
            return R.mipmap.ic_tab_find;
        } else if (tab.equals("f8")) {
            return R.mipmap.ic_tab_live;
        } else if (tab.equals("f9")) {
            return R.mipmap.ic_tab_task_center;
        } else if (tab.equals("f10")) {
            return R.mipmap.ic_tab_forum;
        } else if (tab.equals("f11")) {
            return R.mipmap.ic_tab_thunder;
        } else if (tab.equals("f12")) {
            return R.mipmap.ic_tab_filter_all;
        }
        return -1;
    }

    /**
     * Uses the same mapping as getIconRes for f0 to f12 but never returns -1: any other id gets
     * ic_tab_home. For a built-in id, both methods return the same resource, so the selected and
     * unselected icons that createTabButton sets end up identical.
     */
    public static int getIconResOrDefault(String tab) {
        if (tab.equals("f0")) {
            return R.mipmap.ic_tab_home;
        } else if (tab.equals("f1")) {
            return R.mipmap.ic_tab_personal;
        } else if (tab.equals("f2")) {
            return R.mipmap.ic_tab_planet;
        } else if (tab.equals("f3")) {
            return R.mipmap.ic_tab_vips;
        } else if (tab.equals("f4")) {
            return R.mipmap.ic_tab_web_home;
        } else if (tab.equals("f5")) {
            return R.mipmap.ic_tab_list_player;
        } else if (tab.equals("f6")) {
            return R.mipmap.ic_tab_member;
        } else if (tab.equals("f7")) {
            return R.mipmap.ic_tab_find;
        } else if (tab.equals("f8")) {
            return R.mipmap.ic_tab_live;
        } else if (tab.equals("f9")) {
            return R.mipmap.ic_tab_task_center;
        } else if (tab.equals("f10")) {
            return R.mipmap.ic_tab_forum;
        } else if (tab.equals("f11")) {
            return R.mipmap.ic_tab_thunder;
        } else if (tab.equals("f12")) {
            return R.mipmap.ic_tab_filter_all;
        }
        return R.mipmap.ic_tab_home;
    }

    /**
     * Built-in ids f0 to f12 each get their own fragment class. Any other non-empty id becomes a
     * FragmentPlugin only when viewName is also non-empty; otherwise the method returns null, so
     * callers must handle null. type must be non-null, because type.equals runs before the
     * emptiness check.
     */
    public static BaseFragment createFragment(String type, String pluginName, String viewName) {
        if (type.equals("f0")) {
            return new FragmentHome();
        } else if (type.equals("f1")) {
            return new FragmentPersonal();
        } else if (type.equals("f2")) {
            return new FragmentPlanet();
        } else if (type.equals("f3")) {
            return new FragmentVips();
        } else if (type.equals("f4")) {
            return new FragmentWebHome();
        } else if (type.equals("f5")) {
            return new FragmentListPlayer();
        } else if (type.equals("f6")) {
            return new FragmentMember();
        } else if (type.equals("f7")) {
            return new FragmentFindHost();
        } else if (type.equals("f8")) {
            return new FragmentLiveHost();
        } else if (type.equals("f9")) {
            return new FragmentTaskCenter();
        } else if (type.equals("f10")) {
            return new FragmentForum();
        } else if (type.equals("f11")) {
            return new FragmentThunder();
        } else if (type.equals("f12")) {
            return new FragmentFilterAll();
        } else if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(viewName)) {
            // The view name and plugin name reach the fragment only through these argument keys,
            // so a change to either key string has to match what FragmentPlugin reads. pluginName
            // is not checked and may be empty here.
            FragmentPlugin fragment = new FragmentPlugin();
            Bundle arguments = new Bundle();
            arguments.putString("fragment_plugin_view_name", viewName);
            arguments.putString("fragment_plugin_name", pluginName);
            fragment.setArguments(arguments);
            return fragment;
        }
        return null;
    }

    //获取tab高度
    public static int getTabHeight() {
        return tabHeight;
    }

    //获取tab高度
    public static int getTabHeightFor(FragmentActivity activity) {
        // Returns the stored bar height for an ActivityTab and 0 for any other activity. A null
        // activity also gives 0, because instanceof is false for null.
        return activity instanceof ActivityTab ?
                getTabHeight() : 0;
    }

    /**
     * Returns null when the tab is not to be shown: either the id is empty, or the id is outside
     * f0 to f12 and its plugin is unavailable. The view's tag holds the tab id, and the selected
     * and unselected text are both set to the same title.
     */
    private static TabButtonLayout createTabButton(Context context, HomeTabs tabs) {
        TabButtonLayout tab = new TabButtonLayout(context);
        tab.setGravity(Gravity.CENTER);
        tab.setSelectedColor(context.getResources().getColor(R.color.tab_text_selected));
        tab.setUnselectedColor(context.getResources().getColor(R.color.tab_text_normal));
        tab.setTag(tabs.getTabId());
        tab.setExtraTag(tabs.getExtraTag());
        tab.setName(tabs.getName());
        tab.setSelectedFlag(false);
        tab.setSelectedText(tabs.getTitle());
        tab.setUnselectedText(tabs.getTitle());
        // This check runs after all the setters, so a tab with an empty id is still built and then
        // dropped.
        if (TextUtils.isEmpty(tabs.getTabId())) {
            return null;
        }
        int res = getIconRes(tabs.getTabId());
        // For a built-in id, a non-empty icon URL takes precedence, and the bundled resource is
        // used only when no URL is configured.
        if (res != -1) {
            if (TextUtils.isEmpty(tabs.getIconUrl())) {
                tab.setSelectedIconRes(res);
                tab.setUnselectedIconRes(getIconResOrDefault(tabs.getTabId()));
            } else {
                tab.loadIcon(tabs.getIconUrl());
            }
            return tab;
        }

        // 插件 tab
        if (SPConst.ENABLE_PLUGIN) {
            if (TextUtils.isEmpty(tabs.getTabId())) {
                return null;
            }
            IRepluginProvider provider = ComponentManager.getInstance().getProvider(IRepluginProvider.class);
            // The tab appears only when three things hold: a provider exists, the plugin named by
            // the tab is loaded, and its plugin info is non-null. Its icon then always comes from
            // the URL, because no bundled resource exists for it.
            if (provider != null && provider.isPluginLoaded(tabs.getName())) {
                if (provider.getPluginInfo(tabs.getName()) == null) {
                    return null;
                }
                tab.loadIcon(tabs.getIconUrl());
                return tab;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Collects the enabled entries of the function list config and keeps their order. The result
     * is a new list and is never null: it is empty when the config yields nothing.
     */
    public static List<HomeTabs> getFunctionTabs() {
        List<HomeTabs> list = GlobalConfig.getInstance().getList("config.function.list", HomeTabs.class, new ArrayList<>());
        List<HomeTabs> functionList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                HomeTabs tabs = list.get(i);
                if (tabs.isEnabled()) {
                    functionList.add(list.get(i));
                }
            }
        }
        return functionList;
    }
    /**
     * Rebuilds the bar from scratch. Existing children are removed first, so repeated calls do not
     * stack duplicate tabs. Each shown tab gets weight 1 with wrap_content width, so spare width
     * is split evenly. Disabled entries and entries that createTabButton rejects leave no gap.
     */
    public static void loadTabs(LinearLayout layout) {
        List<HomeTabs> list = GlobalConfig.getInstance().getList("config.home.tabs.v3",
                HomeTabs.class,
                GCDefaultConst.getDefaultHomeTabs());
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isEnabled()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                TabButtonLayout tab = createTabButton(layout.getContext(), list.get(i));
                if (tab != null) layout.addView(tab, params);
            }
        }
        // Copies the layout's own params height, so the layout must already have LayoutParams when
        // this runs. If that height is the MATCH_PARENT or WRAP_CONTENT constant, getTabHeight
        // returns that negative constant rather than pixels.
        tabHeight = layout.getLayoutParams().height;
    }

    /**
     * Picks the tab to open first. The first entry flagged default wins, unless it has an extra
     * tag and its plugin is not loaded or no provider exists; in that case the first entry without
     * an extra tag is used instead. With no default flag, the first entry's id is returned, and an
     * empty list gives an empty string.
     */
    public static String getDefaultTabId() {
        IRepluginProvider provider = ComponentManager.getInstance().getProvider(IRepluginProvider.class);
        List<HomeTabs> list = GlobalConfig.getInstance().getList("config.home.tabs.v3",
                HomeTabs.class,
                GCDefaultConst.getDefaultHomeTabs());

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isDefault()) {
                // 异常处理 -> 如果设置默认的是第三方app,而三方app没启动的话 选择第一个不是直接打开三方app的tab为默认
                if (!TextUtils.isEmpty(list.get(i).getExtraTag())
                        && (provider == null || !provider.isPluginLoaded(
                        list.get(i).getName()))) {
                    // For example, the list [f0 without extra tag, f5 flagged default with an
                    // extra tag and an unloaded plugin] returns "f0". If every entry has an extra
                    // tag, this loop finds nothing and the default entry's own id is returned
                    // anyway.
                    for (int j = 0; j < list.size(); j++) {
                        // 第一个没有打开第三方的tab
                        if (TextUtils.isEmpty(list.get(j).getExtraTag())) {
                            return list.get(j).getTabId();
                        }
                    }
                }
                return list.get(i).getTabId();
            }
        }
        if (list.isEmpty()) {
            return "";
        } else {
            return list.get(0).getTabId();
        }
    }

    /**
     * Wraps the id in a TabEvent and posts it on the default EventBus. Subscribers to TabEvent
     * receive it with data set to the given tag.
     */
    public static void postTabEvent(String tag) {
        TabEvent event = new TabEvent(0);
        event.data = tag;
        EventBus.getDefault().post(event);
    }
}
