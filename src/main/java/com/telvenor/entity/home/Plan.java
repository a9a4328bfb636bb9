/*
 * A plan card as Gson reads it, with a title, text and related feeds, plus an expanded flag that
 * code sets with setExpanded.
 */
package com.telvenor.entity.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.DataFeed;
import java.io.Serializable;
import java.util.List;

/**
 * A care plan card of the home feed, with its related feeds.
 */
public class Plan implements Serializable {
    private static final long serialVersionUID = 7266042833059060308L;
    @SerializedName("plan_title")
    private String planTitle;
    private String content;
    private List<DataFeed> relation;
    @Expose
    private boolean expanded;

    public String getPlanTitle() {
        return planTitle;
    }

    public String getContent() {
        return content;
    }

    public List<DataFeed> getRelation() {
        return relation;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
