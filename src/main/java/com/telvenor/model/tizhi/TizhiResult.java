package com.telvenor.model.tizhi;

/** The constitution the short test gives: its code ("A".."I") and description. */
public class TizhiResult {
    public String tizhi;
    public String description;

    public TizhiResult(String tizhi, String description) {
        this.tizhi = tizhi;
        this.description = description;
    }
}
