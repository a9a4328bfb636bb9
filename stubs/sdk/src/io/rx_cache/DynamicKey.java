/*
 * Stand-in for RxCache 1.x (io.rx_cache, not served by any registry): a provider argument that
 * keeps one cached reply per key value.
 * Replaces the obfuscated names io.rx_cache.a and io.rx_cache.c_2.
 */
package io.rx_cache;

public class DynamicKey {

    private final Object dynamicKey;

    public DynamicKey(Object dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public Object getDynamicKey() {
        return dynamicKey;
    }
}
