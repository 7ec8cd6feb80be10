package com.galvivo.net;

import com.galvivo.exception.BaseException;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs requests on io and delivers on the main thread. A failure is delivered as an
 * {@link HttpError} value, which {@link OnHttpListener} hands to its handleError.
 */
public class RxTransformer {

    @SuppressWarnings("unchecked")
    public static FlowableTransformer ioMainFlowable = upstream -> upstream.subscribeOn(Schedulers.io())
            .onErrorReturn(e -> new HttpError((Throwable) e))
            .observeOn(AndroidSchedulers.mainThread());

    public static FlowableTransformer schedulers = ioMainFlowable;

    @SuppressWarnings("unchecked")
    public static ObservableTransformer ioMainObservable = upstream -> upstream.subscribeOn(Schedulers.io())
            .onErrorReturn(e -> new HttpError((Throwable) e))
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * Passes data on when code is 200 and data is present; otherwise fails with msg.
     */
    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<BaseResult<T>, T> unwrapBaseResult() {
        return upstream -> upstream.map(result -> {
            if (result.getCode() != 200 || result.getData() == null) {
                throw new BaseException(result.getMsg());
            }
            return result.getData();
        }).compose(ioMainFlowable);
    }

    static final class HttpError {
        final Throwable error;

        HttpError(Throwable error) {
            this.error = error;
        }
    }
}
