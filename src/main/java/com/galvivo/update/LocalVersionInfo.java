package com.galvivo.update;

import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.PreferencesUtils;

/**
 * The update APK downloaded last: its version and MD5, kept across starts, and where it lies.
 */
public class LocalVersionInfo {

    private static final String KEY = "LocalVersionInfo";

    private String md5;
    private long versionCode;
    private String versionName;

    /** The saved info, or null when no APK was saved. */
    public static LocalVersionInfo load() {
        return PreferencesUtils.getObject(GlobalApp.getContext(), KEY, LocalVersionInfo.class, null);
    }

    public static String getApkPath() {
        return BaseConst.getDownloadDir() + "/update.apk";
    }

    public static void clear() {
        PreferencesUtils.remove(GlobalApp.getContext(), KEY);
    }

    public void save() {
        PreferencesUtils.putObject(GlobalApp.getContext(), KEY, this, null);
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
