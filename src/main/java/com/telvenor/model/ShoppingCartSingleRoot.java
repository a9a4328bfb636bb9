/*
 * Response carrying one cart line, bound from the JSON key shopingCart as spelled.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ShoppingCartSingleRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = -873367718503325707L;
    public ShoppingCart shopingCart;
}
