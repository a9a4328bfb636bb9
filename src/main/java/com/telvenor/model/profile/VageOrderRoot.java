/*
 * Pairs a success flag with a VageOrder read from the virtual_order key.
 */
package com.telvenor.model.profile;

import java.io.Serializable;

public class VageOrderRoot implements Serializable {
    private static final long serialVersionUID = 8282976618132307832L;

   public boolean success;
    public VageOrder virtual_order;
}
