/*
 * List reply whose two fields have no JsonProperty, so Jackson matches them to the keys "ordermy"
 * and "success" by their own names.
 */
package com.telvenor.model.fudai;

import java.io.Serializable;
import java.util.List;

public class LuckyBagListRoot implements Serializable {
    private static final long serialVersionUID = 5139309811640240492L;
    public List<LuckyBagModel> ordermy;
    public boolean success;
}
