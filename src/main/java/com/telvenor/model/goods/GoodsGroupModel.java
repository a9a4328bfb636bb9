/*
 * Holds a titled list of goods together with one shop id.
 */
package com.telvenor.model.goods;

import java.io.Serializable;
import java.util.List;

public class GoodsGroupModel implements Serializable {
    public String groupTitle;

    public int shopId;
    public List<GoodsModel> goodsModels;
}
