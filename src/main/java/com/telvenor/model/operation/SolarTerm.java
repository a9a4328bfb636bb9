/*
 * One solar-term entry from JSON: solarTermId is read from the jieqi_id key and imgUrl from img.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SolarTerm implements Serializable {

    private static final long serialVersionUID = 1912444942113809430L;

    @JsonProperty("title")
    public String title;
    @JsonProperty("type")
    public int type; // 0:无link 1：link为url
    @JsonProperty("jieqi_id")
    public int solarTermId;
    @JsonProperty("img")
    public String imgUrl;
}
