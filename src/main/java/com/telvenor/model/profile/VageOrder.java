/*
 * Holds a week and a day value, both as strings.
 */
package com.telvenor.model.profile;

import java.io.Serializable;

public class VageOrder implements Serializable {
    private static final long serialVersionUID = 8282976618132307832L;

    public String week;
    public String day;
}
