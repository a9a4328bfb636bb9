/*
 * Response wrapper that adds the redQuantity counts to ResultContent's status, message and code.
 */
package com.telvenor.model;

import java.io.Serializable;

public class RedQuantityRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;
    public RedQuantity redQuantity;

}
