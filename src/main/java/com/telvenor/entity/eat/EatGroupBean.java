/*
 * Holds one group of DataFeed items with a title, description, id and a server-side total, plus
 * paging state that the group_ keys do not carry: the page counter p, a hasMore flag and a loading
 * flag. Items from later pages are appended with addItems, and isHasMore compares the reported
 * total with the number of items held.
 */
package com.telvenor.entity.eat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.DataFeed;

import java.io.Serializable;
import java.util.List;

public class EatGroupBean implements Serializable {
    private static final long serialVersionUID = -6332938473157642247L;
    @SerializedName("group_title")
    private String groupTitle;
    @SerializedName("group_description")
    private String groupDescription;
    @SerializedName("group_id")
    private String groupId;
    private int total;
    private List<DataFeed> items;
    /**
     * Page counter that starts at 2 rather than 1 and changes only through setP.
     */
    @Expose
    private int p = 2;
    @Expose
    private boolean hasMore;
    @Expose
    private boolean isLoading;

    /**
     * Appends to the existing list, so items must already be set by deserialization or setItems;
     * otherwise this throws NullPointerException.
     */
    public void addItems(List<DataFeed> dataFeeds){
        items.addAll(dataFeeds);
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<DataFeed> getItems() {
        return items;
    }

    public int getP() {
        return p;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Recomputes hasMore on every call instead of returning the stored value. With total 25 and 20
     * items held it gives true, with 25 items it gives false, and a null list gives false.
     */
    public boolean isHasMore() {
        if(items != null && total > items.size()){
            hasMore = true;
        }else{
            hasMore = false;
        }
        return hasMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setItems(List<DataFeed> items) {
        this.items = items;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
