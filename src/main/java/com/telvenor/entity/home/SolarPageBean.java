/*
 * The title, desc, img and shareImg of the page, read by Gson; share_img maps to shareImg, and
 * every field is reachable through a getter only.
 */
package com.telvenor.entity.home;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The solar-term page pulled down above the home feed.
 */
public class SolarPageBean implements Serializable {
    private static final long serialVersionUID = 4789569478351207846L;
    private String title;
    private String desc;
    private String img;
    @SerializedName("share_img")
    private String shareImg;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getShareImg() {
        return shareImg;
    }
}
