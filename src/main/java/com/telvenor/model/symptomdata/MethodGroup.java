/*
 * Serializable holder pairing a group name with an ordered list of MethodModelV3 entries; it has
 * no behaviour of its own.
 */
package com.telvenor.model.symptomdata;

import com.telvenor.model.planv3.MethodModelV3;

import java.io.Serializable;
import java.util.ArrayList;

public class MethodGroup implements Serializable {
    private static final long serialVersionUID = -8650702295426880494L;
    public String groupName;
    public ArrayList<MethodModelV3> methodList;

}
