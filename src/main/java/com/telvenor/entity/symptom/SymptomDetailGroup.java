/*
 * Holds one named group of feed items for a symptom detail, together with two view flags.
 * isHasMore() derives its answer from the item count whenever items are present. The stored
 * hasMore flag and setHasMore() therefore matter only while dataFeeds is null. isOpened is a plain
 * flag read and written through isOpened() and setOpened().
 */
package com.telvenor.entity.symptom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.DataFeed;

import java.io.Serializable;
import java.util.List;

/**
 * 症状详情组
 */
public class SymptomDetailGroup implements Serializable {
    private static final long serialVersionUID = -3035515251439875666L;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("list")
    private List<DataFeed> dataFeeds;
    @Expose
    private boolean hasMore = false;
    @Expose
    private boolean isOpened = false;

    public List<DataFeed> getDataFeeds() {
        return dataFeeds;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Recomputes and stores the flag: more than three items gives true, so 4 items give true and 3
     * give false. With no list, the last stored value is returned, which is false by default.
     */
    public boolean isHasMore() {
        if (dataFeeds != null) {
            if (dataFeeds.size() > 3) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
        return hasMore;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setDataFeeds(List<DataFeed> dataFeeds) {
        this.dataFeeds = dataFeeds;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }
}
