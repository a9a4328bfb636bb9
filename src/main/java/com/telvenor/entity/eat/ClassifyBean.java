/*
 * A list tab as Gson reads it, with its type id, title, cate id and name, and banner and sort
 * flags; position is local state that code sets after parsing.
 */
package com.telvenor.entity.eat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A tab of the Eat or Shop list; tabs are grouped by cate.
 */
public class ClassifyBean implements Serializable {
    private static final long serialVersionUID = 2193077537459327073L;
    @SerializedName("type_id")
    private String typeId;
    private String title;
    @SerializedName("cate_id")
    private int cateId;
    @SerializedName("cate_name")
    private String cateName;
    /**
     * Read from has_banner and has_sort; both stay false when the reply leaves them out.
     */
    @SerializedName("has_banner")
    private boolean hasBanner;
    @SerializedName("has_sort")
    private boolean hasSort;
    @Expose
    private int position;

    public String getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public boolean getHasBanner() {
        return hasBanner;
    }

    public boolean getHasSort() {
        return hasSort;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
