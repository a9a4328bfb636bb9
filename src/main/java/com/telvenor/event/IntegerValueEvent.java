/*
 * Event carrying one final Integer value, which may be null.
 */
package com.telvenor.event;

public class IntegerValueEvent {
    public final Integer value;

    public IntegerValueEvent(Integer value) {
        this.value = value;
    }
}
