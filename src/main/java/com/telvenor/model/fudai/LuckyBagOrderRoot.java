/*
 * Jackson-mapped reply listing LuckyBagOrder rows under key "orderlist", alongside the BaseRoot
 * fields.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;
import java.util.ArrayList;

public class LuckyBagOrderRoot extends BaseRoot implements Serializable {
    @JsonProperty("orderlist")
    public ArrayList<LuckyBagOrder> orders;
}
