package com.telvenor.model.userdiscuss;

import java.io.Serializable;
import java.util.List;

/**
 * One page of discussions; pages with the same title belong to the same group of the list.
 */
public class DiscussPageData implements Serializable {

    private static final long serialVersionUID = -6611404851460651520L;
    public String title;
    public List<DiscussModel> items;
}
