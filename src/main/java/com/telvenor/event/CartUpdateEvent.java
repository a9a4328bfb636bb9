/*
 * Empty event class; posting an instance signals by its type alone.
 */
package com.telvenor.event;

public class CartUpdateEvent {
}
