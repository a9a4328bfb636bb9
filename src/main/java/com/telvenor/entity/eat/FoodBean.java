/*
 * Page data that Gson reads in one piece: title, biref, background, tags, ContentBean sections, a
 * mark flag and share data; the class has getters only.
 */
package com.telvenor.entity.eat;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.ContentBean;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.Tag;
import java.io.Serializable;
import java.util.List;

/**
 * A food or recipe page.
 */
public class FoodBean implements Serializable {
    private static final long serialVersionUID = 6719927762349929655L;
    private String title;
    private String biref;
    private String background;
    private List<Tag> tags;
    private List<ContentBean> content;
    /**
     * Read from is_mark as a raw int; it is a separate field from ShareInfo's own is_mark, and the
     * two are not kept in step here.
     */
    @SerializedName("is_mark")
    private int isMark;
    @SerializedName("share_info")
    private ShareInfo shareInfo;

    public String getTitle() {
        return title;
    }

    public String getBiref() {
        return biref;
    }

    public String getBackground() {
        return background;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public int getIsMark() {
        return isMark;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
