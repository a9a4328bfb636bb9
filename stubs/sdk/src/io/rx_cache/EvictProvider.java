/*
 * Stand-in for RxCache 1.x (io.rx_cache, not served by any registry): a provider argument that,
 * when evict is true, drops the cached replies so the source is asked again.
 * Replaces the obfuscated names io.rx_cache.c and io.rx_cache.e.
 */
package io.rx_cache;

public class EvictProvider {

    private final boolean evict;

    public EvictProvider(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
