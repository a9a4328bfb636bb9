/*
 * Carries the cart lines of a buy order together with a result string.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class RequestBuyOrderTask implements Serializable {

    private static final long serialVersionUID = 7490730763698290117L;

    public List<ShoppingCart> shoppingCarts;
    public String result;

}
