/*
 * Declares an RxCache provider that caches a User stream for one day under each dynamic key.
 */
package com.telvenor.net.api;

import com.telvenor.entity.user.User;

import io.rx_cache.LifeCache;
import io.rx_cache.DynamicKey;
import io.rx_cache.EvictProvider;
import io.rx_cache.Reply;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public interface CacheProviders {
    /**
     * Passing an evicting EvictProvider forces a fresh fetch.
     */
    @LifeCache(duration = 1, timeUnit = TimeUnit.DAYS)
    Observable<Reply<User>> getHomeInfo(Observable<User> user, DynamicKey t2, EvictProvider evictProvider);

}
