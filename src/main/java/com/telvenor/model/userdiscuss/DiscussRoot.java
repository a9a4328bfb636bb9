package com.telvenor.model.userdiscuss;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.util.List;

/**
 * Answer of getDiscuss and of the discussion posts: one page of an item's discussions, the
 * reasons a reply may be reported for, and the caller's own discussion of the item (if any).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscussRoot extends BaseRoot {

    @JsonProperty("discuss_list")
    public DiscussPageData discussList;
    @JsonProperty("expose_list")
    public List<ExposeReason> exposeList;
    @JsonProperty("my_discuss")
    public DiscussModel myDiscuss;
    public String msg;
}
