/*
 * Pairs a colour int with a list of tags.
 */
package com.telvenor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Tags of one colour, shown together in a TagClassifyView.
 */
public class TagClassifyBean implements Serializable {
    private static final long serialVersionUID = 7107759189037051358L;
    private int color;
    private List<Tag> tags;

    /**
     * Keeps the given list itself, not a copy, so addTag also changes the caller's list; a null
     * list makes addTag throw NullPointerException.
     */
    public TagClassifyBean(int color, List<Tag> tags) {
        this.color = color;
        this.tags = tags;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    public int getColor() {
        return color;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
