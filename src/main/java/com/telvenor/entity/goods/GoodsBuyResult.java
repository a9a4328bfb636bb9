/*
 * Carries the result of a buy request as read from JSON: a book_key string and a url. Both are
 * exposed through plain accessors with no logic.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsBuyResult implements Serializable {
    private static final long serialVersionUID = -1020912084014886590L;

    @SerializedName("book_key")
    private String bookKey;

    private String url;

    public String getBookKey() {
        return bookKey;
    }

    public String getUrl() {
        return url;
    }

    public void setBookKey(String bookKey) {
        this.bookKey = bookKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
