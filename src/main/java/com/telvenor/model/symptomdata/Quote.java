/*
 * Serializable quote record with an id and its text; Jackson reads harassmentId from the JSON key
 * harassment_id.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Quote implements Serializable {

    private static final long serialVersionUID = -284629810336403600L;
    public String id;
    public String content;
    @JsonProperty("harassment_id")
    public String harassmentId;

}
