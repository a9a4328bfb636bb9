/*
 * Jackson-mapped reply giving a fudai name and its list of MethodModelV3 entries under "methods",
 * on top of the BaseRoot fields. The list is declared as ArrayList, so Jackson builds that
 * concrete type.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.planv3.MethodModelV3;

import java.io.Serializable;
import java.util.ArrayList;

public class LuckyBagMethodListRoot extends BaseRoot implements Serializable {
    @JsonProperty("fudai_name")
    public String fudaiName;
    @JsonProperty("methods")
    public ArrayList<MethodModelV3> luckyBagMethods;
}
