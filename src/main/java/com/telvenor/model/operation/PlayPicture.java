/*
 * One picture activity entry parsed by Jackson. It carries three image URLs, counts of images,
 * users and zan, the activity id, and a type code.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PlayPicture implements Serializable {

    private static final long serialVersionUID = -5553619348881200941L;
    @JsonProperty("title")
    public String title;
    @JsonProperty("img1")
    public String img1;
    @JsonProperty("img2")
    public String img2;
    @JsonProperty("img3")
    public String img3;
    @JsonProperty("img_count")
    public int imgCount;
    @JsonProperty("user_count")
    public int userCount;
    @JsonProperty("zan_count")
    public int zanCount;
    @JsonProperty("activity_id")
    public int activityId;
    @JsonProperty("type")
    public int type; // 类型(3为jpg,4为gif)
}
