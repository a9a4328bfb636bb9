/*
 * Serializable group of MyAimTargets entries under one targetType string.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class MyAimTargetsArr implements Serializable {

    private static final long serialVersionUID = 6810300702418085488L;

    public String targetType;

    public List<MyAimTargets> targets;

}
