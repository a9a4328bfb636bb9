/*
 * Event carrying one final Integer, given as type and read as value.
 */
package com.telvenor.event;

public class IntegerEvent {

    public final Integer value;

    public IntegerEvent(Integer type) {
        this.value = type;
    }
}
