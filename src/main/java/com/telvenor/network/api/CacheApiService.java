/*
 * Declares an RxCache provider that keeps a User for one day per DynamicKey, and the caller's
 * EvictProvider can drop the cached value.
 */
package com.telvenor.network.api;

import com.telvenor.entity.user.User;

import io.rx_cache.LifeCache;
import io.rx_cache.Reply;
import io.rx_cache.DynamicKey;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public interface CacheApiService {
    @LifeCache(duration = 1, timeUnit = TimeUnit.DAYS)
    Observable<Reply<User>>
    cacheUser(Observable<User> oProviders, DynamicKey user, io.rx_cache.EvictProvider evictProvider);
}
