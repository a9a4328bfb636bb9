/*
 * Stand-in for RxCache 1.x (io.rx_cache, not served by any registry): where a Reply's data came
 * from.
 */
package io.rx_cache;

public enum Source {
    MEMORY, PERSISTENCE, CLOUD
}
