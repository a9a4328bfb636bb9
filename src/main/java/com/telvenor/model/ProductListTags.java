/*
 * Serializable tag pairing an int targetId with a targetName, the same shape as MyAimTargets.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ProductListTags implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public int targetId;

    public String targetName;
}
