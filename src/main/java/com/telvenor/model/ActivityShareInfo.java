package com.telvenor.model;

import java.io.Serializable;

/**
 * What a group post's or a comment's menu acts on: type 1 a post (id), type 2 a comment (targetId).
 */
public class ActivityShareInfo implements Serializable {
    private static final long serialVersionUID = 3218764457121860311L;

    public int type;
    public Long id;
    public Long targetId;
}
