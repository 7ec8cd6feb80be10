/*
 * Holds integer constants for attribute names as static fields, in a class that cannot be
 * instantiated.
 */
package com.wang.avi;

public final class R$attr {
    public static final int indicatorColor = 2130903251;
    public static final int indicatorName = 2130903252;
    public static final int maxHeight = 2130903357;
    public static final int maxWidth = 2130903358;
    public static final int minHeight = 2130903361;
    public static final int minWidth = 2130903362;

    /**
     * The private constructor blocks instances.
     */
    private R$attr() {
    }
}
