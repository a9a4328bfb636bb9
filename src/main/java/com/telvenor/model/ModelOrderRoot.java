/*
 * ResultContent response carrying a list of UserOrder entries in orders.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class ModelOrderRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 7490730763698290117L;

    public List<UserOrder> orders;
}
