/*
 * ResultContent response carrying one OrderResultContent in data.
 */
package com.telvenor.model;

import java.io.Serializable;

public class OrderResultContentRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = -591213263045611174L;

    public OrderResultContent data;
}
