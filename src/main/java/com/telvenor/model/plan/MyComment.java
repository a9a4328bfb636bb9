/*
 * Holds a comment's star count as an int, plus a nickname and text.
 */
package com.telvenor.model.plan;

import java.io.Serializable;

/**
 * Comment of my's model.
 */
public class MyComment implements Serializable{

    private static final long serialVersionUID = 2468695327150438652L;

    public int star;

    public String nickname;

    public String content;

}
