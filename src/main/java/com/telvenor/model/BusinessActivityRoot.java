/*
 * Response wrapper adding the JSON "activity" object to BaseRoot's success flag.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BusinessActivityRoot extends BaseRoot {

    @JsonProperty("activity")
    public BusinessActivity activity;
}
