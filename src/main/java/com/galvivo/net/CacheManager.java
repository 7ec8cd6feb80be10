/*
 * Clears cached files in the background and hands out the OkHttp Cache used by ApiClientCreator.
 * The two clear methods delete a directory inside an Observable composed with
 * RxTransformer.ioMainObservable, then pass -1 to the caller's OnCacheListener through
 * CacheListenerConsumer. createHttpCache is synchronized, so concurrent client builds receive the
 * same Cache.
 */
package com.galvivo.net;

import android.content.Context;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.Cache;

public class CacheManager {

    public static void clearCache(OnCacheListener listener) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                File file = new File(GlobalApp.context.getCacheDir().toString());
                FileUtils.deleteDir(file);
                    
                // -1 is emitted in place of a size to mark that deletion finished; listeners must
                // not read it as a byte count.
                e.onNext(-1L);
                e.onComplete();
            }
        }).compose(RxTransformer.ioMainObservable)
                .subscribe(new CacheListenerConsumer(listener));
    }
    
    public static void clearAppCache(final Context context, OnCacheListener listener) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                // Targets the whole app data directory built from the package name, not only the
                // cache directory.
                File file = new File("/data/data/" + context.getPackageName() + "/");
                FileUtils.deleteDir(file);
                
                e.onNext(-1L);
                e.onComplete();
            }
        }).compose(RxTransformer.ioMainObservable)
                .subscribe(new CacheListenerConsumer(listener));
    }

    private static Cache httpCache;
    private static File httpCacheDir;

    /**
     * One Cache for the http_cache directory, shared by every client (OkHttp allows one Cache a
     * directory).
     */
    public static synchronized Cache createHttpCache() {
        File file = new File(GlobalApp.context.getCacheDir().toString(), "http_cache");
        // A new Cache is made only on first use or when the cache directory path changes, so
        // repeated calls return the same instance; its limit is 10 * 1024 * 1024 = 10,485,760
        // bytes.
        if (httpCache == null || !file.equals(httpCacheDir)) {
            httpCacheDir = file;
            httpCache = new Cache(file, 10 * 1024 * 1024);
        }
        return httpCache;
    }
    
    
    
    public interface OnCacheListener {
        void onResult(long size);
    }
    
    final static class CacheListenerConsumer implements Consumer<Long> {
        final OnCacheListener listener;

        /**
         * A null listener is accepted, and results are then ignored.
         */
        CacheListenerConsumer(OnCacheListener listener) {
            this.listener = listener;
        }
        
        @Override
        public void accept(Long aLong) throws Exception {
            notifyResult(aLong);
        }
        
        public void notifyResult(Long aLong) throws Exception {
            if (listener != null) {
                listener.onResult(aLong);
            }
        }
    }
}
