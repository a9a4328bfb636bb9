/*
 * Two arrays of YijiData, with yi read from the JSON key 1 and ji from the key 2.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Yiji implements Serializable {

    private static final long serialVersionUID = 5871616345206252857L;

    @JsonProperty(value = "1")
    public YijiData[] yi;

    @JsonProperty(value = "2")
    public YijiData[] ji;
}
