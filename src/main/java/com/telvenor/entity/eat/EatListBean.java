/*
 * A tab's background string and its EatGroupBean groups, both filled by Gson and exposed through
 * getters only.
 */
package com.telvenor.entity.eat;

import java.io.Serializable;
import java.util.List;

/**
 * The groups of one Eat tab.
 */
public class EatListBean implements Serializable {
    private static final long serialVersionUID = 6659191005029987728L;
    private String background;
    private List<EatGroupBean> lists;

    public String getBackground() {
        return background;
    }

    public List<EatGroupBean> getLists() {
        return lists;
    }
}
