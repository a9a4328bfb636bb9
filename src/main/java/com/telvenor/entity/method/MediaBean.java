/*
 * Describes one playable music or video track: a title, a stream url and a cover image read from
 * JSON, plus a playing flag that is the only field the code here can change.
 */
package com.telvenor.entity.method;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A music or video track of a method.
 */
public class MediaBean implements Serializable {
    private static final long serialVersionUID = 5636645894908153734L;
    private String title;
    private String url;
    @SerializedName("img_url")
    private String imgUrl;
    /**
     * playing has no JSON key mapping and is changed only through setPlaying.
     */
    @Expose
    private boolean playing;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
