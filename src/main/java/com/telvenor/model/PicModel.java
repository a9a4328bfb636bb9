/*
 * Serializable picture response; Jackson binds img_url, img_num, alert_info and img_id to
 * camel-case fields, while success and flag map by name.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PicModel implements Serializable {

    private static final long serialVersionUID = 1220721779447050231L;

    public boolean success;

    public int flag;

    @JsonProperty("img_url")
    public String imgUrl;

    @JsonProperty("img_num")
    public int imgNum;

    @JsonProperty("alert_info")
    public String alertInfo;

    @JsonProperty("img_id")
    public String imgId;

}
