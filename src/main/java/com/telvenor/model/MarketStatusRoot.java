/*
 * ResultContent response extended with a locationAvailable flag, false by default.
 */
package com.telvenor.model;

import java.io.Serializable;

public class MarketStatusRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = -3639437820287704223L;

    public boolean locationAvailable;
}
