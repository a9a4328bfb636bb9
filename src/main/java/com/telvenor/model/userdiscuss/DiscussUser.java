package com.telvenor.model.userdiscuss;

import java.io.Serializable;

/**
 * The author of a discussion: name, head image, level (1 shows the badge) and tags.
 */
public class DiscussUser implements Serializable {

    private static final long serialVersionUID = -2961795312230664160L;
    public String nickName;
    public String head_image;
    public int userLevel;
    public UserTag[] userTag;
}
