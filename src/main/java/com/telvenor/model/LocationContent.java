/*
 * Serializable latitude and longitude pair as doubles, both 0.0 until set.
 */
package com.telvenor.model;

import java.io.Serializable;

public class LocationContent implements Serializable {


    private static final long serialVersionUID = -4750919144192724796L;

    public double latitude;

    public double longitude;

}
