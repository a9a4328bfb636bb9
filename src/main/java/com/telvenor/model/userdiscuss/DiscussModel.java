package com.telvenor.model.userdiscuss;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One discussion post about an item (cate and serverId name the item), with its author.
 */
public class DiscussModel implements Serializable {

    private static final long serialVersionUID = 5570432021871125092L;

    @JsonProperty("server_id")
    public String serverId;

    public String cate;

    /**
     * 1 while the discussed item can still be opened.
     */
    @JsonProperty("is_valid")
    public int isValid;

    public String content;

    public String time;

    @JsonProperty("discuss_user")
    public DiscussUser discussUser;
}
