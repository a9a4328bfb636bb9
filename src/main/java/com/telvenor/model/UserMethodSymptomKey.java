/*
 * Pairs a UserMethod with a UserSymptomResult in one serializable object, and defines no equals or
 * hashCode of its own.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.UserMethod;
import com.telvenor.model.symptomdata.UserSymptomResult;

import java.io.Serializable;

public class UserMethodSymptomKey implements Serializable {

    private static final long serialVersionUID = 2655254157204083484L;
    public UserMethod userMethod;
    public UserSymptomResult userSymptomResult;


}
