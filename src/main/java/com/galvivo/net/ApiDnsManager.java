package com.galvivo.net;

import com.galvivo.utils.BaseConfig;

/**
 * The API host the clients are built on, from the BaseConfig.apiHost setting.
 */
public class ApiDnsManager {

    /**
     * The API host without a trailing slash.
     */
    public static String getDefaultDomain() {
        String host = BaseConfig.apiHost;
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * The API host with a trailing slash, as Retrofit base URLs need.
     */
    public static String getBaseUrl() {
        return getDefaultDomain() + "/";
    }
}
