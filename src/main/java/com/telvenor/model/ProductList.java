/*
 * Serializable product entry with display strings, shop and provider data, postFee and
 * freeShippingCondition as doubles, an int itemId and a list of ProductListTags.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class ProductList implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public String title;

    public String pic;

    public String price;

    public String desc;

    public String shopId;

    public String provider;

    public String providerLogo;

    public double postFee;

    public double freeShippingCondition;

    public int itemId;

    public List<ProductListTags> tags;
}
