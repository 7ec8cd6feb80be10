package com.galvivo.net.resp;

import java.io.Serializable;

/**
 * The latest app version: code, name, APK md5 and path, release notes; type 0 is a forced update.
 */
public class VersionInfoResp implements Serializable {
    private String verCode;
    private String verName;
    private String md5;
    private String downloadUrl;
    private String detail;
    private int type;

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public String getMd5() {
        return md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }
}
