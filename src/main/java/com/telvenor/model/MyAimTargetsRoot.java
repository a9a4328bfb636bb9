/*
 * ResultContent response carrying a list of MyAimTargetsArr groups, each with its own targetType.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class MyAimTargetsRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public List<MyAimTargetsArr> targets;
}
