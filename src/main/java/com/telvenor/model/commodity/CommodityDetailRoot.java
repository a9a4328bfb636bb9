/*
 * Response wrapper pairing a success flag with one commodity detail, bound from the key
 * "shangpin".
 */
package com.telvenor.model.commodity;

import java.io.Serializable;

public class CommodityDetailRoot implements Serializable {

    private static final long serialVersionUID = -548646409173529624L;
    public boolean success;
    public CommodityDetail shangpin;

}
