/*
 * A Gson-mapped list item shared by many screens, with fields for several kinds of item; any field
 * the JSON leaves out stays null, zero or false. Only serverId, cate, title and icon have setters,
 * so these four are the only fields code can change after parsing.
 */
package com.telvenor.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The item of almost every list: article, goods, food, recipe or an H5 link (serverId then holds the URL).
 */
public class DataFeed implements Serializable {
    private static final long serialVersionUID = 6245429216936748626L;
    @SerializedName("server_id")
    private String serverId;
    /**
     * cate is a plain int whose meaning is decided by the code that reads it; when it is absent,
     * it is 0.
     */
    private int cate;
    private String title;
    private String icon;
    private String description;
    /**
     * The price is kept as text, exactly as it is received.
     */
    private String price;
    private List<Tag> tags;
    private int count;
    private String date;
    private String effect;
    @SerializedName("good_quality")
    private String goodQuality;
    /**
     * Nested items of the same type, so a feed can carry its own goods list; Gson reads them
     * recursively.
     */
    private List<DataFeed> goods;
    @SerializedName("show_time")
    private String showTime;
    private int style;
    /**
     * Read from is_solar_term; false when the key is missing.
     */
    @SerializedName("is_solar_term")
    private boolean solarTerm;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getEffect() {
        return effect;
    }

    public String getGoodQuality() {
        return goodQuality;
    }

    public List<DataFeed> getGoods() {
        return goods;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getStyle() {
        return style;
    }

    public boolean isSolarTerm() {
        return solarTerm;
    }
}
