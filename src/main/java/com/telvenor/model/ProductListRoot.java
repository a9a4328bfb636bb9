/*
 * ResultContent response carrying a list of ProductList entries, the totalResults count and a
 * NewestVersionInfo.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class ProductListRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public int totalResults;

    public List<ProductList> list;

    public NewestVersionInfo newestVersionInfo;
}
