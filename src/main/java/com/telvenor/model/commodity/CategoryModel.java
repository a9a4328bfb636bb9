/*
 * Jackson-bound category with a title, an icon and a list of content entries. Each entry has a
 * name and an icon. The fixed serialVersionUID values keep serialized forms readable while the
 * fields still match.
 */
package com.telvenor.model.commodity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CategoryModel implements Serializable {

    private static final long serialVersionUID = -3739673578177249288L;

    @JsonProperty("category_title")
    public String categoryTitle;
    @JsonProperty("category_icon")
    public String categoryIcon;

    @JsonProperty("category_content")
    public List<CategoryContentEntity> categoryContent;

    /**
     * The entry's icon is read from the same JSON key, "category_icon", as the parent's
     * categoryIcon.
     */
    public static class CategoryContentEntity implements Serializable {
        private static final long serialVersionUID = -3011288476262588378L;
        public String name;
        @JsonProperty("category_icon")
        public String icon;
    }

}
