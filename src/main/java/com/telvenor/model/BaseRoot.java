/*
 * Base response type; Jackson reads the JSON key "success" into isSuccess for this class and every
 * subclass.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BaseRoot implements Serializable {

    protected static final long serialVersionUID = 6068419985254713592L;

    @JsonProperty("success")
    public boolean isSuccess;
}
