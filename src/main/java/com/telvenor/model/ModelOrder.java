/*
 * ResultContent response carrying a single UserOrder in data.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ModelOrder extends ResultContent implements Serializable {

    private static final long serialVersionUID = 7490730763698290117L;

    public UserOrder data;

}
