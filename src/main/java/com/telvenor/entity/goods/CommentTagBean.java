/*
 * A review tag from the server with its id, title and checked state; the checked flag can be
 * changed locally with setChecked.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A tag a buyer can pick when reviewing goods.
 */
public class CommentTagBean implements Serializable {
    private static final long serialVersionUID = 3723076223491995629L;
    @SerializedName("tag_id")
    private int tagId;
    @SerializedName("tag_title")
    private String tagTitle;
    /**
     * Read from is_checked, so the server can send a tag that is already chosen; false when the
     * key is absent.
     */
    @SerializedName("is_checked")
    private boolean checked;

    public int getTagId() {
        return tagId;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
