/*
 * Response wrapper built on BaseRoot, where Jackson fills the pictures field from the JSON array
 * under the key list.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadPictureRoot extends BaseRoot implements Serializable {

    private static final long serialVersionUID = -5631733416699608231L;
    @JsonProperty("list")
    public ArrayList<UploadPicture> pictures;


}
