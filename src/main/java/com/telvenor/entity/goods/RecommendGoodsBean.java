/*
 * A recommended list with its title, img, content and items, all read by Gson and exposed through
 * getters only.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.DataFeed;
import java.io.Serializable;
import java.util.List;

/**
 * A recommended goods list with its header.
 */
public class RecommendGoodsBean implements Serializable {
    private static final long serialVersionUID = 2167571959418105887L;
    private String title;
    private String img;
    private String content;
    /**
     * The JSON key is lists; this annotation makes Gson map it onto dataFeeds.
     */
    @SerializedName("lists")
    private List<DataFeed> dataFeeds;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public List<DataFeed> getDataFeeds() {
        return dataFeeds;
    }
}
