package com.galvivo.utils;

import android.app.Activity;

import com.galvivo.net.OnHttpListener;

/**
 * A request's reply listener that may be tied to an owner: a reply for an owner activity that is
 * finishing is dropped. onSuccess/onResult and onFailure/onFail are the same hooks.
 */
public abstract class OnHttpStateListener<T> extends OnHttpListener<T> {

    private final Object owner;

    public OnHttpStateListener() {
        this(null);
    }

    public OnHttpStateListener(Object owner) {
        this.owner = owner;
    }

    private boolean isOwnerGone() {
        return owner instanceof Activity && ((Activity) owner).isFinishing();
    }

    @Override
    public void onSuccess(T t) throws Throwable {
        if (!isOwnerGone()) {
            onResult(t);
        }
    }

    public void onResult(T t) throws Throwable {
    }

    @Override
    public boolean onFailure(Throwable e) {
        return !isOwnerGone() && onFail(e);
    }

    public boolean onFail(Throwable e) {
        return super.onFailure(e);
    }
}
