/*
 * Forwards each Long it consumes to the OnCacheListener in its package-visible listener field;
 * values are dropped while that field is null.
 */
package com.galvivo.net;

import io.reactivex.functions.Consumer;

final class CacheCountConsumer implements Consumer<Long> {
    CacheManager.OnCacheListener listener;
    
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
