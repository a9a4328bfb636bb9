/*
 * Serializable response with its own success flag and a list of FeaturesList entries.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

public class FeaturesListRoot implements Serializable {

    private static final long serialVersionUID = -2535483467285409755L;


    public boolean success;

    public List<FeaturesList> features;
}
