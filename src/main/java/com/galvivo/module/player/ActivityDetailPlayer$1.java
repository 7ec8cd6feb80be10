package com.galvivo.module.player;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;

/**
 * Callback for the detail request. Success is ignored, and onError returns true for every error.
 */
class ActivityDetailPlayer$1 extends OnHttpListener<BaseResult<String>> {
    final ActivityDetailPlayer outerPlayer;
    ActivityDetailPlayer$1(ActivityDetailPlayer outerPlayer) {
        this.outerPlayer = outerPlayer;
    }

    @Override
    public void onSuccess(BaseResult<String> stringBaseResult) throws Throwable {

    }

    @Override
    public boolean onError(Throwable e) {
        return true;
    }
}
