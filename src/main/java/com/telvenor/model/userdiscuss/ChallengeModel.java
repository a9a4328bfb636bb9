package com.telvenor.model.userdiscuss;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A method a user took up as a challenge: the method (id, type, name), how many days they kept it
 * and when they started; isValid "1" while the method still exists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChallengeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("method_id")
    public String methodId;
    @JsonProperty("method_type")
    public String methodType;
    @JsonProperty("method_name")
    public String methodName;
    @JsonProperty("insist_days")
    public int insistDays;
    public String time;
    @JsonProperty("is_valid")
    public String isValid;
}
