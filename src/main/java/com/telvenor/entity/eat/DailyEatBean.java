/*
 * Today's suggestions under one type title, read by Gson from type_title and lists; either one is
 * null when the reply leaves it out.
 */
package com.telvenor.entity.eat;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.DataFeed;
import java.io.Serializable;
import java.util.List;

/**
 * Today's eating suggestions; each feed's serverId is a page URL.
 */
public class DailyEatBean implements Serializable {
    private static final long serialVersionUID = 800592378287667995L;
    @SerializedName("type_title")
    private String typeTitle;
    private List<DataFeed> lists;

    public String getTypeTitle() {
        return typeTitle;
    }

    public List<DataFeed> getLists() {
        return lists;
    }
}
