/*
 * Holds only an empty nested permission class declaring no constants.
 */
package com.galvivo.babel;

public final class Manifest {

    public static final class permission {
    }
}
