/*
 * Jackson-bound cook entry with scene, category, display and sort fields. The cateType value
 * decides which group CookroomRoot places it in.
 */
package com.telvenor.model.cookroom;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Cook implements Serializable {
    /**
     * CookroomRoot.getCookroomItemList groups only these two cateType values; a cook with any
     * other value is left out of the result.
     */
    public static final int COOK_TYPE_HOT = 1;
    public static final int COOK_TYPE_GENERAL = 2;
    private static final long serialVersionUID = 1790299836932545293L;
    @JsonProperty("scene_type")
    public String sceneType;  //场景类型
    @JsonProperty("scene_id")
    public String sceneId;  //场景id
    @JsonProperty("cate_id")
    public int cateId;  //类别id
    @JsonProperty("cate_name")
    public String cateName;  //类别名称
    @JsonProperty("cate_type")
    public int cateType;  //类别类型 1重点推荐  2日常推荐
    public String img;  //图片
    public String content;  //详细内容
    public String icon;  //图标
    public String title; //标题
    /**
     * Grouping does not read this field; a group's sort comes from cateId.
     */
    public int sort;

}
