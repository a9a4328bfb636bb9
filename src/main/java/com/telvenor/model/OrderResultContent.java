/*
 * Serializable order result holding order id, uid, creation time and the payment url, type and
 * string.
 */
package com.telvenor.model;

import java.io.Serializable;

public class OrderResultContent implements Serializable {

    private static final long serialVersionUID = 4810210960438990374L;

    public String orderId;

    public String uid;

    public String createTime;

    public String paymentUrl;

    public String paymentType;

    public String paymentString;

}
