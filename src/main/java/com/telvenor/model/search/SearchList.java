package com.telvenor.model.search;

import com.telvenor.model.SceneItem;

import java.io.Serializable;
import java.util.List;

/**
 * One kind of search hits (recipes or foods): the total count and the items of this page.
 */
public class SearchList implements Serializable {

    private static final long serialVersionUID = 3165083640409113357L;
    public int total;
    public List<SceneItem> items;
}
