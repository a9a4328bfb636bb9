package com.telvenor.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What a share of a page carries; isMark tells whether the page is a favorite (1).
 */
public class ShareInfo implements Serializable {
    private static final long serialVersionUID = 286409199902014528L;
    private String title;
    private String content;
    private String image;
    private String url;
    @SerializedName("is_mark")
    private int isMark;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getIsMark() {
        return isMark;
    }
}
