/*
 * The top-level goods response: the item list arrives under the JSON key scenegoods, next to a
 * success flag.
 */
package com.telvenor.model.goods;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class GoodsRoot implements Serializable {
    private static final long serialVersionUID = -7485511258871025897L;
    @JsonProperty("scenegoods")
    public List<GoodsModel> goodsList;

    public boolean success;
}
