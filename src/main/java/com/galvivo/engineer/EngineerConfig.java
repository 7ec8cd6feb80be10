/*
 * Loads the engineer switches once from preferences under KEY, falling back to a new object with
 * both switches false. save writes the whole shared object back, so callers set the public fields
 * first and then call save.
 */
package com.galvivo.engineer;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.PreferencesUtils;

/**
 * Engineer mode switches, kept across starts: enabled (the mode itself) and loggerEnabled (the
 * floating log window).
 */
public class EngineerConfig {

    private static final String KEY = "EngineerConfig";
    private static EngineerConfig instance;

    public boolean enabled;
    public boolean loggerEnabled;

    public static synchronized EngineerConfig getInstance() {
        if (instance == null) {
            instance = PreferencesUtils.getObject(GlobalApp.getContext(), KEY, EngineerConfig.class, null);
            if (instance == null) {
                instance = new EngineerConfig();
            }
        }
        return instance;
    }

    public void save() {
        PreferencesUtils.putObject(GlobalApp.getContext(), KEY, this, null);
    }
}
