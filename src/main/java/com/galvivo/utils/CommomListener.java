/*
 * The nested Callback passes an int type code and any object payload.
 */
package com.galvivo.utils;

public interface CommomListener {

    public
    static interface Callback {

        void onEvent(int type, Object obj);
    }
}
