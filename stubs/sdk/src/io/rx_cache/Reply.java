/*
 * Stand-in for RxCache 1.x (io.rx_cache, not served by any registry): the data a provider emits,
 * with where it came from (the cache or the source observable).
 * Replaces the obfuscated names io.rx_cache.f and io.rx_cache.k (a -> getData).
 */
package io.rx_cache;

public class Reply<T> {

    private final T data;
    private final Source source;
    private final boolean isEncrypted;

    public Reply(T data, Source source, boolean isEncrypted) {
        this.data = data;
        this.source = source;
        this.isEncrypted = isEncrypted;
    }

    public T getData() {
        return data;
    }

    public Source getSource() {
        return source;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }
}
