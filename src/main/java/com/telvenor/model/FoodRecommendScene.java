/*
 * Jackson-mapped scene record; scene_id, title, scene_title_image, subtitle and column_size bind
 * to Java fields, all kept as strings, column_size included.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FoodRecommendScene implements Serializable {

    private static final long serialVersionUID = -1771065511428430374L;

    @JsonProperty("scene_id")
    public String sceneId;

    @JsonProperty("title")
    public String sceneTitle;

    @JsonProperty("scene_title_image")
    public String sceneTitleImage;

    @JsonProperty("subtitle")
    public String subTitle;

    @JsonProperty("column_size")
    public String columnSize;
}
