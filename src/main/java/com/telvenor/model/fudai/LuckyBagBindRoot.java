/*
 * Jackson-mapped reply with one flag read from key "orderbangding", which stays false when that
 * key is absent.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;

public class LuckyBagBindRoot extends BaseRoot implements Serializable {
    @JsonProperty("orderbangding")
    public boolean isBind=false;
}
