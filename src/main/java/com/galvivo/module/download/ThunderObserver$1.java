package com.galvivo.module.download;

import android.os.Handler;
import android.os.Message;

class ThunderObserver$1 extends Handler {
    ThunderObserver$1(ThunderObserver thunderObserver) {
        owner = thunderObserver;
    }

    /**
     * What 0 carries a task id in obj and refreshes that task; other codes are ignored.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0){
            owner.provider.refreshTask((String) msg.obj);
        }
    }

    final ThunderObserver owner;
}
