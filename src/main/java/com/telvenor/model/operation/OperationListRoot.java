/*
 * The generic form of a lists-key response: Jackson must be given the full parameterized type, or
 * the elements of T are read as maps.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.util.ArrayList;

public class OperationListRoot<T> extends BaseRoot {

    private static final long serialVersionUID = 4870953104469674550L;
    @JsonProperty("lists")
    public ArrayList<T> list;
}
