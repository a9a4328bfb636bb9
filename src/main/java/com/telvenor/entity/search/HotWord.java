/*
 * Single-field Gson holder for the "hotwords" JSON value, kept as one string exactly as received,
 * with no splitting or trimming.
 */
package com.telvenor.entity.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * hot word
 */
public class HotWord implements Serializable {
    private static final long serialVersionUID = 899185115761329999L;
    @SerializedName("hotwords")
    private String hotWords;

    public String getHotWords() {
        return hotWords;
    }

    public void setHotWords(String hotWords) {
        this.hotWords = hotWords;
    }
}
