/*
 * Serializable entry holding an item id, bought count and sku id, all as strings.
 */
package com.telvenor.model;

import java.io.Serializable;

public class GoodsTaoBaoItems implements Serializable {

    private static final long serialVersionUID = -8418554955231072316L;

    public String taobao_item_id;

    public String bought_count;

    public String sku_id;
}
