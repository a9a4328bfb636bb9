/*
 * A comment author's name and headimg as Gson reads them, with getters only and no setters.
 */
package com.telvenor.entity.comment;

import java.io.Serializable;

/**
 * The author of a comment.
 */
public class CommentUserBean implements Serializable {
    private static final long serialVersionUID = 3160164595019486398L;
    private String name;
    private String headimg;

    public String getName() {
        return name;
    }

    public String getHeadimg() {
        return headimg;
    }
}
