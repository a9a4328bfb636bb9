package com.telvenor.entity.goods;

import java.io.Serializable;

/**
 * An image of a goods review.
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 2928352107507543415L;
    private String url;

    public String getUrl() {
        return url;
    }
}
