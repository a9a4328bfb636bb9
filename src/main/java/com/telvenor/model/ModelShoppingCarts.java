/*
 * Serializable holder of a ShoppingCart list, null until assigned.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class ModelShoppingCarts implements Serializable {

    private static final long serialVersionUID = 9008195031199594529L;

    public List<ShoppingCart> shoppingCarts;

}
