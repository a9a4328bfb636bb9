/*
 * Holds one symptom of the Care tab as read-only data: its harassment_id key, which Gson maps to
 * harassmentId, plus a title, an image and a background, each exposed only through a getter.
 */
package com.telvenor.entity.symptom;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A symptom of the Care tab.
 */
public class Symptom implements Serializable {
    private static final long serialVersionUID = 1443657132937247243L;
    @SerializedName("harassment_id")
    private String harassmentId;
    private String title;
    private String img;
    private String background;

    public String getHarassmentId() {
        return harassmentId;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getBackground() {
        return background;
    }
}
