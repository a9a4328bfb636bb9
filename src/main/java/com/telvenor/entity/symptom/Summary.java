/*
 * Holds one titled section of a symptom introduction, with its text and type_id read from JSON. It
 * also has an expand flag, which only setExpand changes.
 */
package com.telvenor.entity.symptom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A section of a symptom's introduction.
 */
public class Summary implements Serializable {
    private static final long serialVersionUID = 1767950109960674369L;
    private String title;
    private String content;
    @SerializedName("type_id")
    private int typeId;
    /**
     * expand has no JSON key mapping and starts false, the default for a boolean field.
     */
    @Expose
    private boolean expand;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
