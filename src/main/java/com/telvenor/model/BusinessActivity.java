/*
 * Jackson-mapped activity record; the annotations bind JSON keys such as id, img and share_content
 * to fields with different Java names.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BusinessActivity implements Serializable {

    @JsonProperty("id")
    public int activityId;

    @JsonProperty("img")
    public String imgUrl;

    @JsonProperty("title")
    public String title;

    @JsonProperty("brief")
    public String brief;

    @JsonProperty("share_content")

    public String sharedContent;

    @JsonProperty("link")
    public String link;
}
