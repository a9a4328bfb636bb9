/*
 * Maps one challenge category from JSON: a name, description, more flag, page size, image path and
 * background images, all held as strings.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ChallengeCategoryModel implements Serializable {
    /**
     * name : 首页展示
     * desc : 您可根据需求安排挑战
     * is_more : 0
     * page_max_size : 3
     * img : runtime/system/default/1931a1e447fe2ccc5f26c93adbcd9911.png
     * bg_img : ["runtime/system/category/rank/1.png","runtime/system/category/rank/2.png","runtime/system/category/rank/3.png"]
     */

    @JsonProperty("name")
    public String name;
    @JsonProperty("desc")
    public String desc;
    @JsonProperty("is_more")
    public String isMore;
    @JsonProperty("page_max_size")
    public String pageMaxSize;
    /**
     * img has no JsonProperty and binds by its field name, which equals the JSON key.
     */
    public String img;
    @JsonProperty("bg_img")
    public String bgImg;
}
