package com.telvenor.entity;

import java.io.Serializable;

/**
 * The anti-abuse token handed out before an SMS code is requested.
 */
public class RandCode implements Serializable {
    private static final long serialVersionUID = 4930216905516705864L;
    private String rand;

    public String getRand() {
        return rand;
    }
}
