/*
 * One category group built by CookroomRoot from Cook entries sharing a cateType and cateId.
 */
package com.telvenor.model.cookroom;

import java.io.Serializable;
import java.util.List;

public class CookroomItem implements Serializable {
    private static final long serialVersionUID = -1801130005362447999L;
    public String cookroomItemName;
    public List<Cook> cookroomList;
    public String icon;
    public int sort;
    /**
     * Set to Cook.COOK_TYPE_HOT or Cook.COOK_TYPE_GENERAL by the grouping code.
     */
    public int groupType;

}
