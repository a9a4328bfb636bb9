/*
 * A response with a total count and a list of untyped operation entries. Because operationList has
 * no JsonProperty, Jackson binds it under its own field name.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;
import java.util.ArrayList;

public class OperationRoot extends BaseRoot implements Serializable {
    private static final long serialVersionUID = -6776340188664968324L;
    @JsonProperty("total")
    public int total;

    public ArrayList<Object> operationList;

}
