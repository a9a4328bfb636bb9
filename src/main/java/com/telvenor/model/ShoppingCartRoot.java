/*
 * Response with status fields from ResultContent and the cart lines in shoppingCart.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public List<ShoppingCart> shoppingCart;
}
