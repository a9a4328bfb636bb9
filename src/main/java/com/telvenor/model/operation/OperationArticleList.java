/*
 * A response that carries a list of articles under the JSON key lists, alongside the BaseRoot
 * fields.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.util.ArrayList;

public class OperationArticleList extends BaseRoot {

    private static final long serialVersionUID = 7382692516097557828L;
    @JsonProperty("lists")
    public ArrayList<Article> list;
}
