package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * User agreement and privacy policy paths.
 */
public class ConfigPolicyAgreement {
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * Reads the "config.policy.agreement" config entry; null when it is absent.
     */
    public static ConfigPolicyAgreement getConfig() {
        return GlobalConfig.getInstance().getObject("config.policy.agreement", ConfigPolicyAgreement.class, null);
    }
}
