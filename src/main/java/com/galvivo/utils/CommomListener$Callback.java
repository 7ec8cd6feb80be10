package com.galvivo.utils;

public
interface CommomListener$Callback {

    /**
     * Each caller sets its own meaning for type and obj.
     */
    void onEvent(int type, Object obj);
}
