/*
 * Stand-in for RxCache 1.x (io.rx_cache, not served by any registry): using(Class) returns a
 * java.lang.reflect.Proxy of a providers interface. Each provider call takes the source Observable
 * among its arguments; the first reply is kept in memory per method and DynamicKey for as long as
 * the method's @LifeCache says, later calls are answered from it, and an EvictProvider(true)
 * argument drops the method's kept replies first. Methods declared to return Observable<Reply<T>>
 * get the data wrapped in a Reply. The replies are kept in memory only; the persistence directory
 * is recorded but nothing is written to it.
 * Replaces the obfuscated builder io.rx_cache.internal.j.b_2 (d -> persistence, b -> using).
 */
package io.rx_cache.internal;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rx_cache.DynamicKey;
import io.rx_cache.EvictProvider;
import io.rx_cache.LifeCache;
import io.rx_cache.Reply;
import io.rx_cache.Source;
import rx.Observable;
import rx.functions.Func1;

public final class RxCache {

    private final File cacheDirectory;
    private final Map<String, Record> records = new ConcurrentHashMap<>();

    private RxCache(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public File getCacheDirectory() {
        return cacheDirectory;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(RxCache.this, args);
                        }
                        return provide(method, args == null ? new Object[0] : args);
                    }
                });
    }

    private Observable<Object> provide(Method method, Object[] args) {
        Observable<?> source = null;
        Object dynamicKey = "";
        boolean evict = false;
        for (Object arg : args) {
            if (arg instanceof Observable) {
                source = (Observable<?>) arg;
            } else if (arg instanceof DynamicKey) {
                dynamicKey = ((DynamicKey) arg).getDynamicKey();
            } else if (arg instanceof EvictProvider) {
                evict = ((EvictProvider) arg).evict();
            }
        }
        final String prefix = method.getName() + "$";
        final String key = prefix + dynamicKey;
        final boolean wrap = returnsReply(method);
        if (evict) {
            for (Iterator<String> it = records.keySet().iterator(); it.hasNext(); ) {
                if (it.next().startsWith(prefix)) {
                    it.remove();
                }
            }
        }
        Record record = records.get(key);
        if (record != null && !record.expired()) {
            return Observable.just(wrap ? new Reply<>(record.data, Source.MEMORY, false) : record.data);
        }
        if (source == null) {
            return Observable.error(new IllegalArgumentException(
                    method.getName() + " needs an Observable argument to load from"));
        }
        LifeCache lifeCache = method.getAnnotation(LifeCache.class);
        final long lifeMillis = lifeCache == null ? 0 : lifeCache.timeUnit().toMillis(lifeCache.duration());
        return source.map(new Func1<Object, Object>() {
            @Override
            public Object call(Object data) {
                if (data != null) {
                    records.put(key, new Record(data, lifeMillis));
                }
                return wrap ? new Reply<>(data, Source.CLOUD, false) : data;
            }
        });
    }

    private static boolean returnsReply(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (item instanceof ParameterizedType) {
                item = ((ParameterizedType) item).getRawType();
            }
            return item == Reply.class;
        }
        return false;
    }

    private static final class Record {
        final Object data;
        /** 0 when the record never expires. */
        final long expiresAt;

        Record(Object data, long lifeMillis) {
            this.data = data;
            this.expiresAt = lifeMillis > 0 ? System.currentTimeMillis() + lifeMillis : 0;
        }

        boolean expired() {
            return expiresAt != 0 && System.currentTimeMillis() > expiresAt;
        }
    }

    public static final class Builder {

        public RxCache persistence(File cacheDirectory) {
            return new RxCache(cacheDirectory);
        }
    }
}
