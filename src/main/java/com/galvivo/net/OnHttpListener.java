package com.galvivo.net;

import com.galvivo.utils.debug.DLog;

import io.reactivex.functions.Consumer;

/**
 * Receives one reply of a request composed with {@link RxTransformer}: onSuccess, or, when the
 * request or onSuccess fails, handleError -> onError -> onFailure.
 */
public abstract class OnHttpListener<T> implements Consumer<T> {

    public abstract void onSuccess(T t) throws Throwable;

    @Override
    public final void accept(T t) {
        if (t instanceof RxTransformer.HttpError) {
            handleError(((RxTransformer.HttpError) t).error);
            return;
        }
        try {
            onSuccess(t);
        } catch (Throwable e) {
            handleError(e);
        }
    }

    public boolean handleError(Throwable e) {
        return onError(e);
    }

    public boolean onError(Throwable e) {
        return onFailure(e);
    }

    public boolean onFailure(Throwable e) {
        DLog.d("OnHttpListener", String.valueOf(e));
        return false;
    }
}
