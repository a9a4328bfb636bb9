/*
 * Jackson maps the reply keys "fudaiselected" and "fudai" onto a selection flag and an integer
 * fudai id, alongside the fields inherited from BaseRoot.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;

public class IsBindLuckyBagRoot extends BaseRoot implements Serializable {
    @JsonProperty("fudaiselected")
    public boolean isBindLuckyBag;
    @JsonProperty("fudai")
    public int luckyBagId;
}
