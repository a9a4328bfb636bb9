/*
 * Wraps one operation type code read from the type key. The constants name the codes in use: 0, 2,
 * 3, 6 and 7.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OperationType implements Serializable {
    private static final long serialVersionUID = 4737065926204084632L;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_SOLAR_TERM_AND_SCENERY = 2;
    public static final int TYPE_ARTICLE = 3;
    public static final int TYPE_PICTURE = 6;
    public static final int TYPE_TOPIC = 7;
    @JsonProperty("type")
    public int type;

    /**
     * The no-argument constructor lets Jackson create the object before it sets type.
     */
    public OperationType() {
    }

    public OperationType(int type) {
        this.type = type;
    }
}
