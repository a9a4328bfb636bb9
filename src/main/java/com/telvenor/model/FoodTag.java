/*
 * Serializable tag whose tagColor selects one of three categories, and whose two getters turn that
 * category into a short Chinese label.
 */
package com.telvenor.model;

import java.io.Serializable;

public class FoodTag implements Serializable {

    private static final long serialVersionUID = 4508210391913205811L;

    /**
     * Only the values 1, 2 and 3 produce a label; any other tagColor, including the default 0,
     * gives an empty string from both getters.
     */
    public static final int COLOR_APPROPRIATE = 1;

    public static final int COLOR_NOT_APPROPRIATE = 2;

    public static final int COLOR_ATTENTION = 3;

    public String tagTitle;

    public String tagName;

    public int tagColor;

    public String desc;


    public String getTagNameDesc() {
        String tag = "";
        switch (tagColor) {
            case COLOR_APPROPRIATE:
                tag = "而推荐";
                break;
            case COLOR_NOT_APPROPRIATE:
                tag = "而不宜";
                break;
            case COLOR_ATTENTION:
                tag = "需注意";
                break;
        }
        return tag;
    }

    /**
     * Same mapping as getTagNameDesc but without the leading 而 and with 注意 in place of 需注意; for
     * tagColor 2 it returns 不宜.
     */
    public String getTagNameDescNotEr() {
        String tag = "";
        switch (tagColor) {
            case COLOR_APPROPRIATE:
                tag = "推荐";
                break;
            case COLOR_NOT_APPROPRIATE:
                tag = "不宜";
                break;
            case COLOR_ATTENTION:
                tag = "注意";
                break;
        }
        return tag;
    }
}
