/*
 * Serializable like summary for an article: its id, like count and amILiked value, all strings.
 */
package com.telvenor.model;

import java.io.Serializable;

public class LikesShowRoot implements Serializable {

    private static final long serialVersionUID = 1766244216320510218L;

    public String articleId;

    public String likes;

    public String amILiked;
}
