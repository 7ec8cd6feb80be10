package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Coin account settings: coins per yuan (ratio) and exchange rate; <=0 turns withdraw off.
 */
public class ConfigAccountSetting {
    private float ratio;
    private float exchangeRate;

    public float getRatio() {
        return ratio;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    /**
     * Reads the "config.account.setting" config entry; null when it is absent.
     */
    public static ConfigAccountSetting getConfig() {
        return GlobalConfig.getInstance().getObject("config.account.setting", ConfigAccountSetting.class, null);
    }

    /**
     * The config entry, or an empty setting (ratio 0, off) when it is absent.
     */
    public static ConfigAccountSetting getInstance() {
        return GlobalConfig.getInstance().getObject("config.account.setting", ConfigAccountSetting.class, new ConfigAccountSetting());
    }
}
