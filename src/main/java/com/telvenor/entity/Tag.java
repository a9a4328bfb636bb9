/*
 * Pairs a title with a color code. TAG_RED, TAG_YELLOW and TAG_GREEN name the codes 1 to 3, but
 * tagColor is a plain int and neither the constructor nor the setter checks it.
 */
package com.telvenor.entity;

import java.io.Serializable;

public class Tag implements Serializable {
    private static final long serialVersionUID = -6431326415500278966L;
    public static final int TAG_RED = 1;
    public static final int TAG_YELLOW = 2;
    public static final int TAG_GREEN = 3;

    private int tagColor;
    private String tagTitle;

    /**
     * Leaves tagColor at 0, which matches none of the three constants.
     */
    public Tag() {
    }

    public int getTagColor() {
        return tagColor;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public Tag(int tagColor, String tagTitle) {
        this.tagColor = tagColor;
        this.tagTitle = tagTitle;
    }
}
