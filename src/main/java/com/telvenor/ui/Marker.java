/*
 * Declares an empty interface with no methods to implement.
 */
package com.telvenor.ui;

public interface Marker {
}
