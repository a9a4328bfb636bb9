/*
 * Holds one recipe step decoded from JSON: its text, the image URL under the key img, and an
 * index.
 */
package com.telvenor.model.tastingroom;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ProcedureItem implements Serializable {
    private static final long serialVersionUID = 1936816404811968380L;
    @JsonProperty("content")
    public String content;
    @JsonProperty("img")
    public String imgUrl;

    public String index;

}
