package com.telvenor.entity.goods;

import java.io.Serializable;

/**
 * A tab of the goods review list: all reviews or those with pictures.
 */
public class CommentTitle implements Serializable {
    private static final long serialVersionUID = 5946153463785196081L;
    private String title;
    private int type;
    private String serverId;

    public CommentTitle(String title, int type, String serverId) {
        this.title = title;
        this.type = type;
        this.serverId = serverId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getServerId() {
        return serverId;
    }
}
