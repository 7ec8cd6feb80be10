/*
 * Keeps one process-wide source string on a single shared instance.
 */
package com.galvivo.adv;

public class AdvManager {
    private String source;
    public static AdvManager getInstance() {
        return Singleton.instance;
    }

    public void setSource(String value) {
        source = value;
    }

    public String getSource() {
        return source;
    }

    /**
     * The instance is built when this nested class is first initialized, which the first
     * getInstance call triggers.
     */
    public static class Singleton {
        static AdvManager instance = new AdvManager();
    }
}
