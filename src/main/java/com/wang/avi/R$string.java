/*
 * Holds one integer constant, app_name, in a non-instantiable class.
 */
package com.wang.avi;

public final class R$string {
    public static final int app_name = 2131689528;

    private R$string() {
    }
}
