/*
 * Base of a polymorphic scene item: Jackson reads the JSON property itemContentType and builds
 * SceneItemFood for 1, SceneItemRecipe for 2 and SceneItemWeb for 3, each of which adds a typed
 * itemContent. A missing or unlisted value makes Jackson fail by default.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "itemContentType")
@JsonSubTypes({@JsonSubTypes.Type(value = SceneItemFood.class, name = "1"),
        @JsonSubTypes.Type(value = SceneItemRecipe.class, name = "2"),
        @JsonSubTypes.Type(value = SceneItemWeb.class, name = "3")})
public class SceneItem implements Serializable {
    private static final long serialVersionUID = -1310788426308984465L;
    public String isHot; // 是否热门   审核的地方有，但是app要做什么处理还没说，不要显示？
    public String itemTitle;  //计算灵感扫一扫，的计算结果
    public String itemDesc;
    public String imageUrl;
    // Sent separately from itemTags; nothing here keeps it equal to the array length.
    public int itemTagsCount;  //tag实际数量
    public SceneItemTag[] itemTags;

    public int type; //1:食材 2：食谱 3：网页

}
