package com.telvenor.model.tastingroom;

import java.io.Serializable;

/**
 * A product offered for a food, set as the tag of its buy button on the old food page.
 */
public class BuyItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String itemId;
    public String title;
}
