/*
 * Serializable like state: an is_liked flag and the count kept as a string.
 */
package com.telvenor.model;

import java.io.Serializable;

public class GoodsLikes implements Serializable{

    private static final long serialVersionUID = -8418554955231072316L;

    public boolean is_liked;

    public String count;
}
