package com.telvenor.entity;

import java.io.Serializable;

/**
 * The order a Youzan page asks to review.
 */
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1233847925887191550L;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
