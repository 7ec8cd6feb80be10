/*
 * Holds the configuration reply as a list of key/value pairs and keeps one shared instance,
 * persisted in preferences so it survives restarts. save stores an instance and makes it current.
 * getInstance returns that instance, or restores it from preferences, or creates an empty one on
 * first use.
 */
package com.galvivo.global;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.List;

public class GlobalConfigModel {
    private static GlobalConfigModel instance;

    @Expose
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    public List<ConfigListBean> configList;

    public synchronized void save() {
        PreferencesUtils.putObject(GlobalApp.appContext, "GlobalConfigModel", this, null);
        instance = this;
        DLog.print(this);
    }

    /**
     * Always returns non-null: the restored or newly created model is saved, and saving assigns
     * instance before it is returned.
     */
    public static synchronized GlobalConfigModel getInstance() {
        if (instance != null) {  //缓存实例
            return instance;
        }
        //从存储里读取
        GlobalConfigModel restore = PreferencesUtils.getObject(GlobalApp.appContext, "GlobalConfigModel", GlobalConfigModel.class, null);
        //实例化一个
        if (restore == null) {
            restore = new GlobalConfigModel();
        }
        restore.save();
        return instance;
    }

    /**
     * Linear scan; with duplicate keys the first entry wins, and a null list or a null key gives
     * null.
     */
    public String getValue(String key) {
        if (configList == null || key == null) {
            return null;
        }
        for (int i = 0; i < configList.size(); i++) {
            if (key.equals(configList.get(i).key)) {
                return configList.get(i).value;
            }
        }
        return null;
    }

    public List<ConfigListBean> getConfigList() {
        return configList;
    }

    public int getCode() {
        return code;
    }

    public static class ConfigListBean {

        @SerializedName("keyName")
        String key;

        @SerializedName("keyValue")
        String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
