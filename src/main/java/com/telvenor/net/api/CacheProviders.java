package com.telvenor.net.api;

import com.telvenor.entity.user.User;

import io.rx_cache.LifeCache;
import io.rx_cache.a;
import io.rx_cache.c;
import io.rx_cache.f;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public interface CacheProviders {
    /**
     * A cached result expires one day after it is stored, forcing a refetch.
     */
    @LifeCache(duration = 1, timeUnit = TimeUnit.DAYS)
    Observable<f<User>> getHomeInfo(Observable<User> user, a t2, c evictProvider);

}
