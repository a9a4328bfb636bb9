/*
 * A response that carries PlayPicture entries under the JSON key lists, alongside the BaseRoot
 * fields.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.util.ArrayList;

public class OperationPictureList extends BaseRoot {

    private static final long serialVersionUID = 861221800211675949L;
    @JsonProperty("lists")
    public ArrayList<PlayPicture> list;

}
