package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A plan the user ended, as it is sent to the server.
 */
public class PlanUpdateModel implements Serializable {
    private static final long serialVersionUID = 2209754381146612417L;
    public String uid;
    @JsonProperty("plan_id")
    public String planId;
    public boolean ended;
}
