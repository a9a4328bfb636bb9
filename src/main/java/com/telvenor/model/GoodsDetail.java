/*
 * Serializable goods record with id, title, picture and price strings, a list of GoodsTaoBaoItems
 * and a GoodsLikes summary.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public int id;

    public String title;

    public String pics;

    public String price;

    public String choose_reason;

    public List<GoodsTaoBaoItems> taobao_items;

    public GoodsLikes like;
}
