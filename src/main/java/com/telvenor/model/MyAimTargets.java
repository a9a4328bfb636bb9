/*
 * Serializable target entry pairing an int id with a name.
 */
package com.telvenor.model;

import java.io.Serializable;

public class MyAimTargets implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public int targetId;

    public String targetName;
}
