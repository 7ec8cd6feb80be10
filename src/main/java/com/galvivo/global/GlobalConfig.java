/*
 * Fetches remote key/value configuration and answers typed lookups against it. loadConfig requests
 * the list from the first configured URL, or the default domain when there is none. On a valid
 * reply it lets UrlConfigHelper absorb the list, saves it as the current GlobalConfigModel,
 * notifies the listener, and reloads URLs if they changed. The getters read that saved model,
 * trying a package-specific key before the plain key, and fall back to the caller's default on a
 * missing, empty or unparsable value.
 */
package com.galvivo.global;

import android.text.TextUtils;

import com.galvivo.net.BaseApiService;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;

public class GlobalConfig {

    private static GlobalConfig instance;

    public static GlobalConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig();
                }
            }
        }
        return instance;
    }


    public void loadConfig(final IGlobalConfigListener listener) {
        // Reloads URL settings first so buildConfigUrl reads the current first URL.
        UrlConfigHelper.reload();
        BaseApiService.getDataApi()
                .getConfigList(buildConfigUrl())
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<GlobalConfigModel>() {
                    @Override
                    public void onSuccess(GlobalConfigModel data) {
                        // Replies with any other code or with no list are dropped: nothing is
                        // saved and the listener is not called.
                        if (data != null
                                && data.getCode() == 200
                                && data.getConfigList() != null) {

                            boolean reloaded = UrlConfigHelper.updateFromConfig(data);
                            // save() also makes this reply the cached model, so reads made by the
                            // listener already see the new values.
                            data.save();
                            listener.onConfigUpdated();
                            if (reloaded) {
                                UrlConfigHelper.reload();
                                DLog.debug("GlobalConfig", "url config charged");
                            } else {
                                DLog.debug("GlobalConfig", "url config not charged");
                            }
                        }
                    }
                });
    }

    private String buildConfigUrl() {
        // Falls back to the base-URL setting when no first configured URL exists yet.
        if (TextUtils.isEmpty(UrlConfigHelper.getUrl(0))) {
            return ApiDnsManager.getDefaultDomain() + "/api/config/getConfigList.do?brief=true";
        }
        return UrlConfigHelper.getUrl(0) + "/api/config/getConfigList.do?brief=true";
    }

    /**
     * 获取配置的 String 值,优先根据包名读取，无效再根据 key 获取，若还无效则取默认值
     */
    public String getString(String key, String defaultValue) {
        if (GlobalConfigModel.getInstance() == null) {
            return defaultValue;
        }
        // A package-specific entry wins. For key "ad" in package "com.galvivo.bird",
        // "ad_com.galvivo.bird" is looked up before "ad".
        String value = GlobalConfigModel.getInstance().getValue(key + "_" + GlobalApp.getApp().getPackageName());
        if (TextUtils.isEmpty(value)) {
            value = GlobalConfigModel.getInstance().getValue(key);
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }


    /**
     * 获取配置的 int 值,优先根据包名读取，无效再根据 key 获取，若还无效则取默认值
     */
    public int getInt(String key, int defaultValue) {
        if (GlobalConfigModel.getInstance() == null) {
            return defaultValue;
        }
        // The default goes in as text, so a missing key parses back to it, while a present but
        // non-numeric value such as "12a" throws and ends at the return below.
        String value = getString(key, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return defaultValue;

    }

    //别名方法
    public String getStringValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public <T> T getObject(String key, Class<T> tClass, T defaultValue) {
        try {
            // Passing null as the default lets a missing key reach the empty check and return the
            // caller's typed default; a JSON parse failure is caught and also yields it.
            String json = getString(key, null);
            if (TextUtils.isEmpty(json)) {
                return defaultValue;
            }
            return GsonHelper.getInstance().fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public <T> List<T> getList(String key, Class<T> tClass, List<T> defaultValue) {
        try {
            String json = getString(key, null);
            if (TextUtils.isEmpty(json)) {
                return defaultValue;
            }
            return GsonHelper.getInstance().fromJsonList(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (GlobalConfigModel.getInstance() == null) {
            return defaultValue;
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case and never throws, so
        // a stored "yes" or "1" yields false even when the default is true.
        String value = getString(key, String.valueOf(defaultValue));
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
        }
        return defaultValue;
    }

}
