/*
 * Holds only an empty nested SPConst class.
 */
package com.galvivo.utils;

public class GCConst {

    public static class SPConst {

    }

}
