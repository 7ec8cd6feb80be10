package com.galvivo.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A home tab (or function entry): tag, title, icon, plug-in and switches. The shown title falls
 * back to the name.
 */
public class HomeTabs {
    @SerializedName("tag")
    private String tabId;
    @SerializedName("extraTag")
    private String extraTag;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("plugin")
    private String pluginName;
    @SerializedName("view")
    private String pluginProvider;
    @SerializedName("enable")
    private boolean enabled;
    @SerializedName("open")
    private boolean isDefault;

    public String getTabId() {
        return tabId;
    }

    /** The plug-in's view ("view"); TabHelper's name for getPluginProvider. */
    public String getExtraTag() {
        return TextUtils.isEmpty(extraTag) ? pluginProvider : extraTag;
    }

    /** The plug-in ("plugin"); TabHelper's name for getPluginName. The shown name is getTitle. */
    public String getName() {
        return pluginName;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? name : title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginProvider() {
        return pluginProvider;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
