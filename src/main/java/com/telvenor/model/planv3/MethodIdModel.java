/*
 * Maps one JSON entry with keys tunning_method_id and do_num onto tunningId and doNum, both kept
 * as strings.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MethodIdModel implements Serializable {

    private static final long serialVersionUID = 4448878743278183530L;

    /**
     * These private key constants feed the JsonProperty annotations, so each JSON key is defined
     * once here.
     */
    private static final String TUNNING_METHOD_ID = "tunning_method_id";

    private static final String DO_NUM = "do_num";

    @JsonProperty(TUNNING_METHOD_ID)
    public String tunningId;

    @JsonProperty(DO_NUM)
    public String doNum;

}
