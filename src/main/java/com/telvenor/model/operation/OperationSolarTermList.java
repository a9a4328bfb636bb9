/*
 * A response that carries SolarTerm entries under the JSON key lists, alongside the BaseRoot
 * fields.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.util.ArrayList;

public class OperationSolarTermList extends BaseRoot {

    private static final long serialVersionUID = 4719121220782292152L;
    @JsonProperty("lists")
    public ArrayList<SolarTerm> list;
}
