/*
 * Emits the total size of the app's cache directory, as computed by FileUtils.getDirSize, as one
 * value and then completes; it runs on whatever scheduler the subscriber picks and needs
 * GlobalApp.context to be set.
 */
package com.galvivo.net;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

final class CacheSizeObservable implements ObservableOnSubscribe<Long> {
        @Override
        public void subscribe(ObservableEmitter<Long> e) throws Exception {
            File file = new File(GlobalApp.context.getCacheDir().toString());
            long size = FileUtils.getDirSize(file);
            e.onNext(size);
            e.onComplete();
        }
    }
