/*
 * Response wrapper for a commodity list: a success flag, a sign string and the commodity models.
 */
package com.telvenor.model.commodity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CommodityListRoot implements Serializable {

    private static final long serialVersionUID = 5331761226077325437L;
    public boolean success;
    @JsonProperty("shangpins_sign")
    public String shangpinsSign;
    /**
     * The Java name commodities is bound from the JSON key "shangpins".
     */
    @JsonProperty("shangpins")
    public List<CommodityModel> commodities;

}
