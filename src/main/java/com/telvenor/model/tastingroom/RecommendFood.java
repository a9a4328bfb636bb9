/*
 * Holds one recommended item decoded from JSON and turns its numeric type into a label, optionally
 * joined with the title.
 */
package com.telvenor.model.tastingroom;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 推荐食谱
 */
public class RecommendFood implements Serializable {
    private static final long serialVersionUID = -7915711495223825532L;

    public static final int TYPE_FOOD_MATERIAL = 1;//type为1表示食材
    public static final int TYPE_RECIPE = 2;//type为2表示食谱
    public static final int TYPE_TEA = 3;//type为3表示饮品
    public static final int TYPE_SCENE = 4;//type为4表示专题


    //<editor-fold desc="字段对应">
    @JsonProperty("recommend_id")
    public String recommendId;
    @JsonProperty("title")
    public String title;
    @JsonProperty("reason")
    public String reason;
    @JsonProperty("img")
    public String imgUrl;
    @JsonProperty("type")
    public int type;
    @JsonProperty("tag")
    public String tag;
    //</editor-fold>

    /**
     * 获取类型名
     */
    public String getTypeName() {
        // Starts with the label for TYPE_FOOD_MATERIAL. That label also covers any type not
        // matched below, such as 0 when the JSON lacks a type key.
        String typeName = "食材";
        if (type == TYPE_RECIPE) {
            typeName = "食谱";
        } else if (type == TYPE_TEA) {
            typeName = "茶饮";
        } else if (type == TYPE_SCENE) {
            typeName = "专题";
        }
        return typeName;
    }

    /**
     * 获取类型名和标题
     */
    public String getTypeNameAndTitle() {
        String name = "";
        // Builds the type label followed by the title between the two literal list-item markers,
        // so a recipe titled T yields the recipe label, then the opening marker, T and the closing
        // marker.
        name = getTypeName() + "<li>" + title + "<li/>";
        return name;
    }
}
